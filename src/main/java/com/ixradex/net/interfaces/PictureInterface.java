/*
 * Declares single and batch upload of PicStorage objects, and each call answers with the same type
 * it was given, either one object or a List.
 */
package com.ixradex.net.interfaces;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.CallBack;

public interface PictureInterface {
    void uploadPicStorage(PicStorage picStorage, CallBack<PicStorage> backCall);

    void uploadPicStorages(List<PicStorage> list, CallBack<List<PicStorage>> backCall);
}
