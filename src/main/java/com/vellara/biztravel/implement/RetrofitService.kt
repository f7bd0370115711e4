/*
 * Empty marker interface with no declared endpoints or members.
 */
package com.vellara.biztravel.implement

interface RetrofitService
