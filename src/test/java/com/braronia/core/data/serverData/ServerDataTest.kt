/*
 * Checks that a PostOrderResponse placed in a Bundle keeps its status, id, time and total through
 * a full Parcel write and read. Also checks that RetrofitClient's Gson reads the
 * special-instructions block of CheckoutSettings.
 */
package com.braronia.core.data.serverData

import android.os.Bundle
import android.os.Parcel
import com.braronia.core.SooCoreApp
import com.braronia.core.data.retrofit.RetrofitClient
import com.braronia.core.models.CheckoutSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SooCoreApp::class)
class ServerDataTest {

    @Test
    fun aPlacedOrdersAnswerSurvivesASavedState() {
        val answer = PostOrderResponse().apply { status = "success"; orderId = "o-9"; createdTime = 1_700_000_000_000; total = 2208 }
        val parcel = Parcel.obtain()
        Bundle().apply { putParcelable("order", answer) }.writeToParcel(parcel, 0)
        // Reading must start from position 0, or createFromParcel would begin at the end of what
        // was written.
        parcel.setDataPosition(0)
        // The class loader is set before getParcelable so the Bundle can find PostOrderResponse's
        // creator when it unpacks.
        val saved = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = PostOrderResponse::class.java.classLoader }
        val back = saved.getParcelable<PostOrderResponse>("order")!!
        assertTrue(back.isSuccess)
        assertEquals("o-9", back.orderId)
        assertEquals(1_700_000_000_000L, back.createdTime)
        assertEquals(2208L, back.total)
    }

    @Test
    fun specialInstructionsAreRequiredUnlessTheServerSaysOtherwise() {
        val settings = RetrofitClient.gson.fromJson(
            """{"special_instructions":{"accept_special_instructions":true,"text":"Notes?"}}""", CheckoutSettings::class.java)
        // The JSON has no required key at all, yet required is expected to come out true.
        assertEquals(true, settings.specialInstructions?.required)
    }
}
