package com.braronia.app.checkout.lastStep

import com.braronia.core.models.Location

/**
 * May return null; the caller still builds the address text from it.
 */
internal suspend fun LastStepViewModel.nextBtnLocation(): Location? =
    repos.getLocation()
