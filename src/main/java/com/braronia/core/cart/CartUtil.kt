/*
 * Turns cart data into the shapes used for posting an order: modifier groups become a flat list of
 * PostModifications, and tax rates become PostTaxRate entries. Both functions keep no state and
 * return an empty list for null input. String money values are converted with
 * MoneyUtils.stringToLong.
 */
package com.braronia.core.cart

import com.braronia.core.data.serverData.FullModifierGroup
import com.braronia.core.data.serverData.postorder.PostBase
import com.braronia.core.data.serverData.postorder.PostModifications
import com.braronia.core.models.Modifier
import com.braronia.core.models.PostTaxRate
import com.braronia.core.models.TaxRate
import com.braronia.core.util.MoneyUtils

object CartUtil {

    fun getPostModifications(modifierGroups: ArrayList<FullModifierGroup>?): ArrayList<PostModifications> {
        val result = arrayListOf<PostModifications>()

        modifierGroups?.forEach { group ->
            val modifiers = group.modifiers ?: return@forEach
            modifiers.forEach ModifierForEach@ { modifier: Modifier ->
                if (modifier.qty <= 0) return@ModifierForEach

                // one entry per unit of the modifier's quantity
                for (i in 1..modifier.qty) {
                    // Each entry carries the unit price rather than a total, so a modifier with
                    // qty 3 yields three identical entries whose amounts add up to three times the
                    // price.
                    val postMod = PostModifications().apply {
                        // set modifier
                        this.modifier = PostBase(modifier.uuid)
                        name = modifier.name
                        amount = MoneyUtils.stringToLong(modifier.price)
                    }
                    result.add(postMod)
                }
            }
        }
        return result
    }

    fun getPostTaxRates(taxRates: ArrayList<TaxRate>?): ArrayList<PostTaxRate> {
        val result = ArrayList<PostTaxRate>()

        taxRates?.forEach {
            result.add(PostTaxRate().apply {
                id = it.uuid
                name = it.name
                // The rate goes through the same string-to-long conversion as prices.
                rate = MoneyUtils.stringToLong(it.rate)
            })
        }

        return result
    }
}
