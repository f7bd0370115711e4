/*
 * Row kinds for the main drawer list, each carrying an integer code.
 */
package com.vellara.biztravel.bean

enum class MainDrawerType private constructor(val data: Int) {

    ENTERPRISE_USER(0), PERSONAL_USER(1), CONTENT(2), FOOTER(3)
}
