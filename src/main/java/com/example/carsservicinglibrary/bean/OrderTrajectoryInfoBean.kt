package com.example.carsservicinglibrary.bean

/**
 * 订单轨迹: type true when orderTrajectoryList holds the points the car drove through.
 */
class OrderTrajectoryInfoBean {
    var type: Boolean? = null
    var orderTrajectoryList: List<Point>? = null

    class Point {
        var latitude: String? = null
        var longitude: String? = null
    }
}
