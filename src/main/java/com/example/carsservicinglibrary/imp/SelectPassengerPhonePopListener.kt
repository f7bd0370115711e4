/*
 * Passenger picker callbacks: open the address book, or confirm a contact.
 */
package com.example.carsservicinglibrary.imp

/**
 * description:  选择乘车人监听
 */

interface SelectPassengerPhonePopListener {

    fun selectAddressBookOnclick()

    fun confirmUseOnclick(name: String?, phone: String?)
}
