/*
 * An ExiuNoLoadingCallback for a nullable Boolean whose onSuccess ignores the result.
 */
package com.ixradex.fragment.owner.pay

import com.ixradex.util.ExiuNoLoadingCallback

class CancelOrderCallback : ExiuNoLoadingCallback<Boolean?>() {

    override fun onSuccess(result: Boolean?) {
    }

}
