/*
 * Marks which field a POI click fills; value is not kept as a property.
 */
package cn.vellara.biztravel.ui.home.main.actionview

enum class PoiType(value: Int) {
    StartAddr(0), EndAddr(1), Flight(2), Terminal(3), StartStation(4), EndStation(5)
}
