package com.braronia.app.checkout.lastStep

fun LastStepViewModel.scheduleTimes() {
    // Posts the manager's schedule map again on every call, replacing the previous one.
    _scheduleTimeMap.postValue(checkoutManager.getScheduleTime())
}
