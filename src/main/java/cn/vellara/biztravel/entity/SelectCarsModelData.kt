/*
 * Holds thirteen nested entity classes, each declaring the same fourteen mutable nullable String
 * properties and nothing else. None has methods, validation or a shared supertype, so an instance
 * is filled by assigning its properties one at a time and read back as raw text. Because every
 * property defaults to null, each class gets a no-argument constructor and a new instance starts
 * with all fields null. Number-like and flag-like values stay strings here, so any conversion has
 * to happen where the fields are read.
 */
package cn.vellara.biztravel.entity

/**
 * The outer class has no state of its own, and the nested classes are declared without inner, so
 * they are created as SelectCarsModelData.CarTypeItem1() and so on without any outer instance.
 */
class SelectCarsModelData {
    //车型的数据实体类
    class CarTypeItem1 {
        /**
         * These are plain classes, not data classes, so equals compares identity: two CarTypeItem1
         * objects with identical field values are still unequal, and toString shows no field
         * values.
         */
        var cityId: String? = null
        /**
         * cityName is not derived from cityId, so either one may be set while the other stays
         * null.
         */
        var cityName: String? = null
        var exceed: String? = null
        /**
         * exceedMsg is independent of exceed, and nothing here keeps the two consistent.
         */
        var exceedMsg: String? = null
        /**
         * Counts are held as text, so reading one as a number needs a conversion that handles
         * failure; for example, luggageCount?.toIntOrNull() yields 2 for "2" and null for both
         * null and "two".
         */
        var luggageCount: String? = null
        /**
         * This is a String rather than a Boolean, so any check on it is an exact, case-sensitive
         * text comparison.
         */
        var needApproval: String? = null
        var overCtrl: String? = null
        var passengerCount: String? = null
        /**
         * Comparing prices as strings orders them by character, not by value: "12.50" sorts before
         * "9.00" because '1' precedes '9'. Convert first, for instance with toBigDecimalOrNull(),
         * before sorting or summing.
         */
        var price: String? = null
        var priceMark: String? = null
        var vehicleBrand: String? = null
        var vehicleName: String? = null
        /**
         * The value is stored as given, and nothing here checks that the text is a usable image
         * reference.
         */
        var vehiclePic: String? = null
        var vehicleType: String? = null
    }

    //车型的数据实体类
    class CarTypeItem2 {
        /**
         * This has the same field names as CarTypeItem1 but is an unrelated type, so an instance
         * of one cannot be passed where the other is expected; moving data between them means
         * copying each of the fourteen properties.
         */
        var cityId: String? = null
        var cityName: String? = null
        var exceed: String? = null
        var exceedMsg: String? = null
        var luggageCount: String? = null
        var needApproval: String? = null
        var overCtrl: String? = null
        var passengerCount: String? = null
        var price: String? = null
        var priceMark: String? = null
        var vehicleBrand: String? = null
        var vehicleName: String? = null
        var vehiclePic: String? = null
        var vehicleType: String? = null
    }


    //车型的数据实体类
    class CarTypeItem3 {
        var cityId: String? = null
        var cityName: String? = null
        var exceed: String? = null
        var exceedMsg: String? = null
        var luggageCount: String? = null
        var needApproval: String? = null
        var overCtrl: String? = null
        var passengerCount: String? = null
        var price: String? = null
        var priceMark: String? = null
        var vehicleBrand: String? = null
        var vehicleName: String? = null
        var vehiclePic: String? = null
        var vehicleType: String? = null
    }

    //车型的数据实体类
    class CarTypeItem5 {
        /**
         * As in the other nested classes, every field here is a var with a public setter, so any
         * holder of a reference can change it after creation.
         */
        var cityId: String? = null
        var cityName: String? = null
        var exceed: String? = null
        var exceedMsg: String? = null
        var luggageCount: String? = null
        var needApproval: String? = null
        var overCtrl: String? = null
        var passengerCount: String? = null
        var price: String? = null
        var priceMark: String? = null
        var vehicleBrand: String? = null
        var vehicleName: String? = null
        var vehiclePic: String? = null
        var vehicleType: String? = null
    }

    //车型的数据实体类
    class CarTypeItem14 {
        var cityId: String? = null
        var cityName: String? = null
        var exceed: String? = null
        var exceedMsg: String? = null
        var luggageCount: String? = null
        var needApproval: String? = null
        var overCtrl: String? = null
        var passengerCount: String? = null
        var price: String? = null
        var priceMark: String? = null
        var vehicleBrand: String? = null
        var vehicleName: String? = null
        var vehiclePic: String? = null
        var vehicleType: String? = null
    }

    //车型的数据实体类
    class CarTypeItem15 {
        var cityId: String? = null
        var cityName: String? = null
        var exceed: String? = null
        var exceedMsg: String? = null
        var luggageCount: String? = null
        var needApproval: String? = null
        var overCtrl: String? = null
        var passengerCount: String? = null
        var price: String? = null
        var priceMark: String? = null
        var vehicleBrand: String? = null
        var vehicleName: String? = null
        var vehiclePic: String? = null
        var vehicleType: String? = null
    }

    //车型的数据实体类
    class CarTypeItem16 {
        /**
         * Renaming or retyping a field here changes only this class, because the other twelve
         * classes keep their own copies of the declaration.
         */
        var cityId: String? = null
        var cityName: String? = null
        var exceed: String? = null
        var exceedMsg: String? = null
        var luggageCount: String? = null
        var needApproval: String? = null
        var overCtrl: String? = null
        var passengerCount: String? = null
        var price: String? = null
        var priceMark: String? = null
        var vehicleBrand: String? = null
        var vehicleName: String? = null
        var vehiclePic: String? = null
        var vehicleType: String? = null
    }

    //车型的数据实体类
    class CarTypeItem17 {
        var cityId: String? = null
        var cityName: String? = null
        var exceed: String? = null
        var exceedMsg: String? = null
        var luggageCount: String? = null
        var needApproval: String? = null
        var overCtrl: String? = null
        var passengerCount: String? = null
        var price: String? = null
        var priceMark: String? = null
        var vehicleBrand: String? = null
        var vehicleName: String? = null
        var vehiclePic: String? = null
        var vehicleType: String? = null
    }

    //车型的数据实体类
    class CarTypeItem20 {
        var cityId: String? = null
        var cityName: String? = null
        var exceed: String? = null
        var exceedMsg: String? = null
        var luggageCount: String? = null
        var needApproval: String? = null
        var overCtrl: String? = null
        var passengerCount: String? = null
        var price: String? = null
        var priceMark: String? = null
        var vehicleBrand: String? = null
        var vehicleName: String? = null
        var vehiclePic: String? = null
        var vehicleType: String? = null
    }

    //车型的数据实体类
    class CarTypeItem21 {
        var cityId: String? = null
        var cityName: String? = null
        var exceed: String? = null
        var exceedMsg: String? = null
        var luggageCount: String? = null
        var needApproval: String? = null
        var overCtrl: String? = null
        var passengerCount: String? = null
        var price: String? = null
        var priceMark: String? = null
        var vehicleBrand: String? = null
        var vehicleName: String? = null
        var vehiclePic: String? = null
        var vehicleType: String? = null
    }

    //车型的数据实体类
    class CarTypeItem22 {
        /**
         * Because the classes share no interface, code that handles several of them must branch on
         * the concrete type or repeat the same property access for each one.
         */
        var cityId: String? = null
        var cityName: String? = null
        var exceed: String? = null
        var exceedMsg: String? = null
        var luggageCount: String? = null
        var needApproval: String? = null
        var overCtrl: String? = null
        var passengerCount: String? = null
        var price: String? = null
        var priceMark: String? = null
        var vehicleBrand: String? = null
        var vehicleName: String? = null
        var vehiclePic: String? = null
        var vehicleType: String? = null
    }

    //车型的数据实体类
    class CarTypeItem23 {
        var cityId: String? = null
        var cityName: String? = null
        var exceed: String? = null
        var exceedMsg: String? = null
        var luggageCount: String? = null
        var needApproval: String? = null
        var overCtrl: String? = null
        var passengerCount: String? = null
        var price: String? = null
        var priceMark: String? = null
        var vehicleBrand: String? = null
        var vehicleName: String? = null
        var vehiclePic: String? = null
        var vehicleType: String? = null
    }

    //车型的数据实体类
    class CarTypeItem26 {
        /**
         * This is the last of the thirteen classes, and its fourteen properties match the others
         * in name, order and type.
         */
        var cityId: String? = null
        var cityName: String? = null
        var exceed: String? = null
        var exceedMsg: String? = null
        var luggageCount: String? = null
        var needApproval: String? = null
        var overCtrl: String? = null
        var passengerCount: String? = null
        var price: String? = null
        var priceMark: String? = null
        var vehicleBrand: String? = null
        var vehicleName: String? = null
        var vehiclePic: String? = null
        var vehicleType: String? = null
    }
}
