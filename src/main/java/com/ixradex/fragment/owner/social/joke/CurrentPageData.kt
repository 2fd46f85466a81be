package com.ixradex.fragment.owner.social.joke

import com.ixradex.model.base.FilterMap
import com.ixradex.model.base.FilterSortMap2
import com.ixradex.model.base.SortMap

/**
 * Callers passing only the two ints get empty filter and sort maps.
 */
data class CurrentPageData(var currentQueryType: Int, var mLaunchPosition: Int, var filterSortMap2: FilterSortMap2 = FilterSortMap2(FilterMap(), SortMap()))
