package com.braronia.app.notification

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.repository.OrderRepository
import com.braronia.core.models.OrderWithLines

class NotificationModel(
    var application: Application
): ViewModel() {
    /**
     * Opens the same "soo_alfredas_db" database name that FCMService passes to UserRepository.
     */
    private val orderRepository = OrderRepository(application, "soo_alfredas_db")

    fun getOrder(orderUuid: String): LiveData<Resource<OrderWithLines>> {
        return orderRepository.getLiveOrder(orderUuid)
    }

    fun deleteOrder(orderUuid: String) {
        orderRepository.deleteLocalOrder(orderUuid)
    }
}
