/*
 * Loads city data from JSON files in assets and parses it with Gson into CityEntity lists, and one
 * lookup scans the nested city lists for a matching name and returns that city's id. getInstance
 * must run first, because it stores the Context that both loaders read assets through, and every
 * caller gets the same instance.
 */
package com.example.gaomap.selectcity

import android.content.Context
import com.example.gaomap.bean.CityEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellara.library.utils.FileUtils

/***
 * 读取assets目录下的所有城市
 */
class ReadLocalCityDataUtils {
    companion object {
        private var context: Context? = null

        /**
         * Each call replaces the stored Context, so both loaders use whichever Context was passed
         * last.
         */
        fun getInstance(context: Context): ReadLocalCityDataUtils {
            this.context = context
            return ReadLocalCityDataUtil.instance
        }

        object ReadLocalCityDataUtil {
            val instance = ReadLocalCityDataUtils()
        }
    }

    fun loadNewCityJsonData(): ArrayList<CityEntity> {
        val json = FileUtils.readFileFromAssets(context, "new_city.json")
        val listType =
            object : TypeToken<List<CityEntity>>() {}.type
        return Gson().fromJson(json, listType)
    }

    fun allLoadNewCityIDJsonData(cityName: String): String? {
        val json = FileUtils.readFileFromAssets(context, "all_cities_id.json")
        val listType =
            object : TypeToken<List<CityEntity>>() {}.type
        val cityEntities: ArrayList<CityEntity> = Gson().fromJson(json, listType)
        for (cityEntitie: CityEntity in cityEntities) {
            if (cityEntitie.cityList != null) {
                for (city: CityEntity.City in cityEntitie.cityList!!) {
                    // Matches an exact name or any input that contains a stored city name, so an
                    // input with extra trailing text still matches the shorter stored name; the
                    // first match in file order wins.
                    if (city.cityName == cityName || cityName.contains(city.cityName!!)) {
                        return city.cityId
                    }
                }
            }
        }
        // No match returns an empty string, not null.
        return ""
    }
}
