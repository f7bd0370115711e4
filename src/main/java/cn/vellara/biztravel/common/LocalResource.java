/*
 * Builds one shared instance that, on construction, reads bundled asset JSON files with Gson into
 * public lists of cities, stations and terminals. Stations and terminals each get a hot list and a
 * full list. City loading also fills each city's full and short pinyin and collects each group's
 * index label in asset order. getCityCodeFromName then searches the loaded city groups by name.
 * Callers read the public list fields directly once getInstance has returned.
 */
package cn.vellara.biztravel.common;

import android.content.Context;

import cn.vellara.biztravel.entity.CityEntity;
import cn.vellara.biztravel.entity.StationEntity;
import cn.vellara.biztravel.entity.TerminalEntity;
import cn.vellara.biztravel.utils.FileUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocalResource {
    private static LocalResource instance;

    private Context mContext;
    public List<TerminalEntity.Terminal> terminalList;
    public List<TerminalEntity.Terminal> hotTerminalList;
    public List<StationEntity.Station> stationList;
    public List<StationEntity.Station> hotStationList;
    public List<CityEntity.CityList> cityList;
    public List<String> cityIndexList;

    /**
     * Synchronized so that concurrent first calls create only one instance; the first caller's
     * context is kept for all asset reads, and later contexts are ignored.
     */
    public static synchronized LocalResource getInstance(Context context) {
        if (instance == null) {
            instance = new LocalResource(context);
        }
        return instance;
    }

    private LocalResource(Context context) {
        this.mContext = context;
        init();
    }

    public void init() {
        loadCityRes();
        loadStations();
        loadTerminals();
    }

    public void loadCityRes() {
        String ret = FileUtils.readFileFromAssets(mContext, "all_cities_id.json");
        Type type = new TypeToken<List<CityEntity.CityList>>() {
        }.getType();
        cityList = new Gson().fromJson(ret, type);
        cityIndexList = new ArrayList<>();

        // cityIndexList gets one entry per group, in the same order as cityList, so position i in
        // one matches position i in the other.
        for (CityEntity.CityList list : cityList) {
            for (CityEntity.City city : list.cityList) {
                // Example: if the separated pinyin is "bei,jing", fullPinyin becomes "beijing" and
                // shortPinyin becomes "bj", one first letter per syllable.
                String cP = Pinyin.toPinyin(city.cityName, ",");
                city.fullPinyin = cP.replace(",", "");
                // first letter of each syllable
                String[] ps = cP.split(",");
                String tempP = "";
                for (int i = 0; i < ps.length; i++) {
                    tempP += ps[i].substring(0, 1);
                }
                city.shortPinyin = tempP;
            }
            cityIndexList.add(list.firstChar);
        }
    }

    public String getCityCodeFromName(String cityName) {
        if (cityName == null || cityName.isEmpty()) {
            return "";
        }
        // Removes every occurrence of 市 so that a name carrying that suffix can match the stored
        // name; the first case-insensitive match wins, and no match returns the empty string.
        cityName = cityName.replace("市","");
        String cityCode = "";
        // The loop variable shadows the cityList field, but the outer loop still iterates the
        // field's groups.
        for (CityEntity.CityList cityList : cityList) {
            for (CityEntity.City city : cityList.cityList) {
                if (city.cityName.equalsIgnoreCase(cityName)) {
                    return city.cityId;
                }
            }
        }
        return cityCode;
    }


    public void loadStations() {
        String ret = FileUtils.readFileFromAssets(mContext, "hot_cities_stations.json");
        Type type = new TypeToken<List<StationEntity.Station>>() {
        }.getType();
        // One list type serves both the hot and the full asset, so both files must share the
        // station JSON shape.
        hotStationList = new Gson().fromJson(ret, type);

        String allRet = FileUtils.readFileFromAssets(mContext, "all_cities_stations.json");
        stationList = new Gson().fromJson(allRet, type);
    }

    public void loadTerminals() {
        String ret = FileUtils.readFileFromAssets(mContext, "hot_cities_terminals.json");
        Type type = new TypeToken<List<TerminalEntity.Terminal>>() {
        }.getType();
        // As with stations, the hot and full terminal files are parsed with the same type and must
        // share one shape.
        hotTerminalList = new Gson().fromJson(ret, type);

        String allRet = FileUtils.readFileFromAssets(mContext, "all_cities_terminals.json");
        terminalList = new Gson().fromJson(allRet, type);
    }

}
