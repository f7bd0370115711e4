package com.example.carsservicinglibrary.bean

/**
 * @Comment: 订单详情->意见反馈 事件（刷新订单詳情）
 */
class EventOrderFeedBackResultBean
