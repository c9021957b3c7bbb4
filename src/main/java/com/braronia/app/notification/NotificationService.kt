/*
 * Handles order actions delivered as Intents to a started service. Each start reads the extras
 * into fields and cancels a posted notification when a nonzero id is supplied. It then either
 * observes the order's LiveData or deletes the local order, depending on the action. As a
 * LifecycleService it is the LifecycleOwner for those observers, so they are removed when the
 * service is destroyed.
 */
package com.braronia.app.notification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer

import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Status
import com.braronia.core.models.OrderWithLines

class NotificationService : LifecycleService() {

    private lateinit var notificationModel: NotificationModel
    private var mOrderId: String? = null
    private var mName: String? = null
    private var mPhone: String? = null
    private var mAction: String? = null
    private var mStatus: String? = null

    companion object {
        private const val EXTRA_NOTIFICATION_ID = "extra_notification_id"
        private const val EXTRA_ORDER_ID = "extra_order_id"
        private const val EXTRA_NAME = "extra_name"
        private const val EXTRA_PHONE = "extra_phone"
        private const val EXTRA_ACTION = "extra_action"
        private const val EXTRA_STATUS = "extra_status"
        private const val EXTRA_TO = "extra_to"
        private const val EXTRA_MSG = "extra_msg"
        const val ACTION_SEND_SMS = "sendSms"
        const val ACTION_NEW_ORDER = "newOrder"
        const val ACTION_DELETE_ORDER = "deleteOrder"

        /**
         * Sets only the order id and the action. With no notification id present, onHandleIntent
         * cancels nothing for these starts.
         */
        fun newIntent(context: Context, orderId: String, action: String): Intent {
            return Intent(context, NotificationService::class.java).apply {
                putExtra(EXTRA_ORDER_ID, orderId)
                putExtra(EXTRA_ACTION, action)
            }
        }

        fun newSmsIntent(context: Context, to: String, msg: String): Intent {
            return Intent(context, NotificationService::class.java).apply {
                putExtra(EXTRA_TO, to)
                putExtra(EXTRA_MSG, msg)
                putExtra(EXTRA_ACTION, ACTION_SEND_SMS)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Built here and not at declaration, because the service's application is not attached
        // until onCreate.
        notificationModel = NotificationModel(application)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The super call lets LifecycleService dispatch ON_START. START_NOT_STICKY means the
        // system does not recreate the service after its process is killed unless start intents
        // are pending.
        super.onStartCommand(intent, flags, startId)
        onHandleIntent(intent)
        return START_NOT_STICKY
    }

    private fun onHandleIntent(intent: Intent?) {
        // Every start overwrites these fields with the latest intent's values. A null intent
        // leaves all of them null and notificationId null, which skips every branch below.
        mOrderId = intent?.getStringExtra(EXTRA_ORDER_ID)
        mName = intent?.getStringExtra(EXTRA_NAME)
        mPhone = intent?.getStringExtra(EXTRA_PHONE)
        mAction = intent?.getStringExtra(EXTRA_ACTION)
        mStatus = intent?.getStringExtra(EXTRA_STATUS)
        val notificationId = intent?.getIntExtra(EXTRA_NOTIFICATION_ID, 0)

        // 0 is both the default for a missing extra and the value meaning there is no notification
        // to cancel.
        if(notificationId != null && notificationId != 0) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
        }

        if(!mAction.isNullOrEmpty()) {

            when(mAction) {

                ACTION_NEW_ORDER -> {
                    if(!mOrderId.isNullOrEmpty()) {
                        // The observation is bound to this service's lifecycle, so it runs only
                        // while the service is at least started.
                        notificationModel.getOrder(mOrderId!!).observe(this, mOrderObserver)
                    }
                }

                ACTION_DELETE_ORDER -> {
                    if(!mOrderId.isNullOrEmpty()) {
                        notificationModel.deleteOrder(mOrderId!!)
                    }
                }

            }
        }
    }

    /**
     * Property initialisers run at construction, so this observer exists before any onStartCommand
     * call. Of the statuses, only ERROR stops the service.
     */
    private val mOrderObserver = Observer<Resource<OrderWithLines>> {
        it?.let { resource ->

            when (resource.status) {
                Status.SUCCESS -> {
                    if (resource.data != null) {
                    }
                }
                Status.ERROR -> {
                    stopSelf()
                }
                else -> {
                }
            }
        }
    }
}
