/*
 * Gives NotificationService its order data through OrderRepository. getOrder returns a LiveData
 * that holds the order with its lines wrapped in a Resource status. deleteOrder forwards the uuid
 * to the repository's local delete.
 */
package com.braronia.app.notification

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.braronia.app.BuildConfig
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.repository.OrderRepository
import com.braronia.core.models.OrderWithLines

class NotificationModel(
    var application: Application
): ViewModel() {
    /**
     * Opens the same database name, BuildConfig.DB_NAME, that FCMService passes to UserRepository.
     */
    private val orderRepository = OrderRepository(application, BuildConfig.DB_NAME)

    fun getOrder(orderUuid: String): LiveData<Resource<OrderWithLines>> {
        return orderRepository.getLiveOrder(orderUuid)
    }

    fun deleteOrder(orderUuid: String) {
        orderRepository.deleteLocalOrder(orderUuid)
    }
}
