/*
 * Shows each modifier group as a collapsible row holding its own nested list of modifiers, and
 * reports the current selection to MdfGroupListener. setData sorts and stores the groups. Each
 * bound row builds a ModifierAdapter over that group's modifiers, with this adapter as its change
 * listener. Each change it reports makes getModifiers rebuild a snapshot of selected modifiers
 * from the same modifier objects handed to the nested adapters.
 */
package com.braronia.app.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.braronia.app.R
import com.braronia.app.databinding.LayoutModifierGroupBinding
import com.braronia.core.data.serverData.FullModifierGroup
import com.braronia.core.models.MGrpSettings
import com.braronia.core.models.Modifier
import com.braronia.core.util.DisplayUtil
import com.braronia.core.util.Util
import com.braronia.core.util.isNotNullOrEmpty

class ModifierGroupAdapter(
    private val mSettings: MGrpSettings,
    private val listener: MdfGroupListener
) : RecyclerView.Adapter<ModifierGroupAdapter.ModifierGroupHolder>(), ModifierAdapter.ModifierChangeListener {
    /**
     * Holds the caller's list itself rather than a copy, so the sort in setData reorders the
     * caller's list too.
     */
    private var modifierGroups: ArrayList<FullModifierGroup> = arrayListOf()

    fun setData(modifierGroups: ArrayList<FullModifierGroup>) {
        this.modifierGroups = modifierGroups
        //show non optional modifiers first
        if (this.modifierGroups.size>1) {
            // Sorts on a boolean in descending order, so groups with minRequired above zero come
            // first; the sort is stable, so groups [A optional, B required, C optional, D
            // required] become [B, D, A, C].
            this.modifierGroups.sortByDescending { Util.stringToInt(it.minRequired)>0 }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = modifierGroups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModifierGroupHolder {
        val binding = LayoutModifierGroupBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ModifierGroupHolder(binding)
    }

    override fun onBindViewHolder(groupHolder: ModifierGroupHolder, position: Int) {
        val mGWithModifier = modifierGroups[position]
        groupHolder.bind(mGWithModifier, position)
    }

    inner class ModifierGroupHolder(var binding: LayoutModifierGroupBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(mGWithModifier: FullModifierGroup, pos: Int) {

            // Both limits are parsed from strings; a value at or below zero means no limit to
            // getMinMaxInfo, and a minRequired at or below zero also gives the gray optional
            // header below.
            val minRequired = Util.stringToInt(mGWithModifier.minRequired)
            val maxAllowed = Util.stringToInt(mGWithModifier.maxAllowed)
            val mdfGrpName = mGWithModifier.name
            val minMaxInfo = getMinMaxInfo(minRequired, maxAllowed)

            val mandatory = minRequired > 0
            val groupColor: Int = if (mandatory) R.color.colorPrimary else R.color.ford_gray_40
            binding.layoutMdfGrpName.setBackgroundColor(
                ResourcesCompat.getColor(
                    itemView.context.resources,
                    groupColor,
                    null
                )
            )

            if (minMaxInfo.isNotNullOrEmpty()) {
                val text = "$mdfGrpName $minMaxInfo"
                // Shrinks only the limits text to 75% size: the span starts at the name's length,
                // where the space before the limits begins, and runs to the end of the text.
                val textSpan = DisplayUtil.spannableTextSize(text, 0.75f, mdfGrpName?.length ?: 1, text.length)
                binding.tvName.text = textSpan
            } else {
                binding.tvName.text = mdfGrpName
            }

            if (mGWithModifier.modifiers?.isNotEmpty() == true) {
                // Tags every modifier with its group's uuid before handing the list to a new
                // ModifierAdapter, which is built again on every bind.
                mGWithModifier.modifiers?.forEach { it.groupId = mGWithModifier.uuid }
                val modifierAdapter = ModifierAdapter(
                    mGWithModifier.modifiers!!,
                    maxAllowed,
                    mSettings.qtyForAll,
                    mSettings.qtyForZeroPrice,
                    this@ModifierGroupAdapter
                )
                val dividerDrawable = ResourcesCompat.getDrawable(
                    itemView.context.resources,
                    R.drawable.divider_modifier,
                    null
                )
                // A recycled row already has its divider.
                if (dividerDrawable != null && binding.recyclerModifiers.itemDecorationCount == 0) {
                    val dividerItemDecoration = DividerItemDecoration(itemView.context, DividerItemDecoration.VERTICAL)
                    dividerItemDecoration.setDrawable(dividerDrawable)
                    binding.recyclerModifiers.addItemDecoration(dividerItemDecoration)
                }
                binding.recyclerModifiers.adapter = modifierAdapter
                binding.btnExpand.visibility = View.VISIBLE
            } else {
                binding.btnExpand.visibility = View.GONE
            }

            // Replaces the click listener from any earlier bind; tapping the header shows or hides
            // the nested list and turns the arrow to 180 degrees when opening and back to 0 when
            // closing, each over 200 ms.
            binding.layoutMdfGrpName.setOnClickListener {
                if (binding.recyclerModifiers.visibility == View.GONE) {
                    binding.recyclerModifiers.visibility = View.VISIBLE
                    binding.btnExpand.animate().setDuration(200).rotation(180F)
                } else {
                    binding.recyclerModifiers.visibility = View.GONE
                    binding.btnExpand.setImageResource(R.drawable.ic_expand_more)
                    binding.btnExpand.animate().setDuration(200).rotation(0F)
                }
            }
        }


    }

    /**
     * Each modifier with qty above zero is copied into a copy of its group, and groups with no
     * such modifier are left out, so a group whose modifiers have quantities [0, 2, 1] yields a
     * group holding only the last two.
     */
    fun getModifiers(): ArrayList<FullModifierGroup> {
        val selectedModifiers: ArrayList<FullModifierGroup> = arrayListOf()
        modifierGroups.forEach {
            val modifiers = arrayListOf<Modifier>()
            it.modifiers?.forEach { mdf ->
                if (mdf.qty > 0) {
                    modifiers.add(mdf.copy())
                }
            }
            if (modifiers.isNotEmpty()) {
                val modifierGroup = it.copy()
                modifierGroup.modifiers = modifiers
                selectedModifiers.add(modifierGroup)
            }
        }
        return selectedModifiers
    }

    /**
     * Called by any nested ModifierAdapter; sends the selection across all groups, not only the
     * group that changed.
     */
    override fun onModifierChange() {
        listener.onMdfGroupChange(getModifiers())
    }


    interface MdfGroupListener {
        fun onMdfGroupChange(modifGroups: ArrayList<FullModifierGroup>)

    }

    /**
     * Every branch but the first starts with a newline so the limits sit under the name; for
     * example min 0 and max 0 give (Optional), min 0 and max 1 give Choose up to 1 option, min 2
     * and max 2 give Must choose 2 options, and min 1 and max 3 give Must choose between 1 and 3
     * options.
     */
    fun getMinMaxInfo(minReq: Int, maxAllowed: Int) : String {
        return when {
            minReq <= 0 && maxAllowed <= 0 -> {
                "(Optional)"
            }
            minReq <= 0 && maxAllowed > 0 -> {
                "\nChoose up to ${maxAllowed} option${if (maxAllowed == 1) "" else "s"}"
            }
            minReq > 0 && maxAllowed <= 0 -> {
                "\nMust choose at least ${minReq} option${if (minReq == 1) "" else "s"}"
            }
            minReq > 0 && maxAllowed > 0 -> {
                if (minReq == maxAllowed) {
                    "\nMust choose ${minReq} option${if (minReq == 1) "" else "s"}"
                } else
                    "\nMust choose between ${minReq} and ${maxAllowed} option${if (maxAllowed != 1) "s" else ""}"
            }
            else -> ""
        }
    }
}
