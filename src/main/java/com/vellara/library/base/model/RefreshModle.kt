/*
 * Empty subclass that uses BaseModel's request helpers and token as they are.
 */
package com.vellara.library.base.model

class RefreshModle :BaseModel() {

}
