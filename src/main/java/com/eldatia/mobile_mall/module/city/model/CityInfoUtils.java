/*
 * Lazily created singleton that stores one CityInfo in a file cache under the key "info". Each
 * call builds a new FileCacheOperator, so save and getCityInfo share data only through that key.
 */
package com.eldatia.mobile_mall.module.city.model;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.business.FileCacheOperator;

public class CityInfoUtils {

	static CityInfoUtils info ;
	
	public static CityInfoUtils getInstance() {
		if (null == info) {
			info = new CityInfoUtils();
		}
		return info;
	}
	
	public CityInfo getCityInfo(){
		FileCacheOperator<CityInfo> cache = new FileCacheOperator<>(ApplicationHelper.getInstance().getContext(), CityInfo.class
				,"info", null);
		// Returns null when nothing is cached.
		if(null != cache.get()){
			return  cache.get();
		}
		return null;
	}
	
	public void save(CityInfo d){
		FileCacheOperator<CityInfo> cache = new FileCacheOperator<>(ApplicationHelper.getInstance().getContext(), CityInfo.class
				,"info", null);
		cache.save(d);
	}
}
