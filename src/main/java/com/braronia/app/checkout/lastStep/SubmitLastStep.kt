package com.braronia.app.checkout.lastStep

import androidx.lifecycle.viewModelScope
import com.braronia.app.R
import com.braronia.core.Event
import com.braronia.core.user.BaseResult
import com.braronia.core.util.isNotNullOrEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun LastStepViewModel.onNextClick(instructions: String?) = viewModelScope.launch {
    withContext(Dispatchers.IO) {
        val scheduledTimes = scheduleTimes.value

        // A time is required only when times are offered. With none, a null time is passed on
        // below.
        if (scheduledTimes.isNotNullOrEmpty()) {
            if (selectedTime.value?.peekContent().isNullOrEmpty()) {
                // make user select time
                _mResult.postValue(
                    Event(
                        BaseResult(
                            success = false,
                            errorMessage = app.getString(R.string.error_selected_time)
                        )
                    )
                )
                return@withContext
            }
        }

        // This runs before the instruction check, so the order time is stored even when that check
        // fails.
        checkoutManager.setOrderTime(selectedDay.value?.peekContent(), selectedTime.value?.peekContent())

        if(_specialInstructions.value?.acceptSpecialInstructions == true) {
            if(_specialInstructions.value?.required == true) {
                if(instructions.isNullOrEmpty()) {
                    // make user add instructions to be able to proceed
                    _mResult.postValue(
                        Event(
                            BaseResult(
                                success = false,
                                errorMessage = app.getString(R.string.error_instructions_required)
                            )
                        )
                    )
                    return@withContext
                }
            }
        }

        // Instructions are saved only when accepted. When optional, a null or empty value is
        // passed through.
        if(_specialInstructions.value?.acceptSpecialInstructions == true)
            checkoutManager.setInstructions(instructions)

        // A tip is set only when tips are accepted and one was chosen. Otherwise no tip is set
        // here.
        if(_tips.value?.acceptTips == true && mTip != null)
            checkoutManager.setTip(mTip!!)

        _mResult.postValue(Event(BaseResult(success = true)))
    }
}
