/*
 * Shows one item in a bottom sheet where the user picks quantity, modifiers and instructions, then
 * adds it to the cart. `onCreateView` reads the item from navigation arguments and gets an
 * `ItemViewModel` built for it. It then wires observers: a quantity change refreshes the buttons
 * and recomputes the subtotal from the adapter's current modifiers, and the subtotal relabels the
 * add button. The add result either shows an error or closes the sheet. The adapter reports
 * modifier changes through `onMdfGroupChange`, which also recomputes the subtotal.
 */
package com.braronia.app.item

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.braronia.app.R
import com.braronia.app.base.BaseBottomSheetFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentItemBinding
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.data.serverData.FullModifierGroup
import com.braronia.core.util.DisplayUtil
import com.braronia.core.util.ItemUtil
import com.braronia.core.util.MoneyUtils
import com.braronia.core.util.isNotNullOrEmpty

class ItemFragment: BaseBottomSheetFragment(), ModifierGroupAdapter.MdfGroupListener {

    private val args: ItemFragmentArgs by navArgs()

    private var _binding: FragmentItemBinding? = null

    /**
     * Valid only between `onCreateView` and `onDestroyView`; outside that window `_binding` is
     * null and this throws.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: ItemViewModel

    private lateinit var item: FullItem

    private lateinit var modifierGroupAdapter: ModifierGroupAdapter

    override fun getViewModel(): BaseViewModel? {
        return viewModel
    }

    override fun getRootView(): View {
        return binding.root
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentItemBinding.inflate(inflater, container, false)
        item = args.item

        val application = requireActivity().application

        viewModel = ViewModelProvider(
            this, ItemViewModel.Factory(application, item)
        ).get(ItemViewModel::class.java)

        // Must be assigned before the `qty` observer can fire, since that observer reads its
        // modifiers.
        modifierGroupAdapter = ModifierGroupAdapter(viewModel.getMgSetting(), this)
        binding.recyclerModifierGroup.adapter = modifierGroupAdapter

        viewModel.qty.observe(viewLifecycleOwner) {
            binding.tvQty.text = it?.toString()

            // Plus is disabled once `maxReached` reports the limit. Minus is enabled only above 1,
            // e.g. qty 1 disables it and qty 2 enables it.
            binding.btnPlus.isEnabled = !viewModel.maxReached()
            binding.btnMinus.isEnabled = it > 1

            viewModel.getItemSubtotal(modifierGroupAdapter.getModifiers())
        }

        viewModel.itemSubtotal.observe(viewLifecycleOwner) {
            binding.btnAddToCart.text = "${MoneyUtils.getFormatAmount(it)}\n${
                getString(R.string.txt_btn_add_to_cart)
            }"
        }

        viewModel.addItemResult.observe(viewLifecycleOwner) { result ->
            when (result){
                is Result.Error -> showLongSnackBar(result.error)
                is Result.ErrorInt -> showLongSnackBar(result.errorId)
                is Result.Success -> navigateUp()
            }
        }

        binding.btnPlus.setOnClickListener {
            // Repeats the `maxReached` check so a click arriving before the observer disables the
            // button does not raise quantity past the limit.
            if(!viewModel.maxReached()){
                viewModel.increaseQty()
            }
        }

        binding.btnMinus.setOnClickListener { viewModel.decreaseQty() }

        binding.btnClose.setOnClickListener { navigateUp() }

        binding.btnAddToCart.setOnClickListener {
            viewModel.addItemToCart(
                modifierGroupAdapter.getModifiers(),
                binding.edtInstructions.text.toString()
            )
        }

        updateUI(item)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy; any later `binding` access throws.
        _binding = null
    }

    private fun updateUI(fullItem: FullItem?){
        if( fullItem == null) return

        binding.tvName.text = fullItem.name

        with(binding.tvDescription){
            // A null or empty description hides the view instead of leaving a blank gap.
            visibility = if(fullItem.description.isNotNullOrEmpty()){
                View.VISIBLE
            }else View.GONE

            text = fullItem.description
        }

        binding.tvDescription.text = fullItem.description

        ItemUtil.getImageUrl(fullItem).let {
            // Without an image URL the image view is removed from layout rather than loaded.
            if(it.isNotNullOrEmpty()){
                DisplayUtil.loadImageUrl(binding.circlularImage, it, R.drawable.ic_image_off)
            }else{
                binding.circlularImage.visibility = View.GONE
            }
        }

        binding.tvPrice.text = MoneyUtils.getFormatAmount(fullItem.price)

        // A null group list becomes an empty list so the adapter always receives data.
        modifierGroupAdapter.setData(fullItem.modifierGroups ?: arrayListOf())
    }

    override fun onMdfGroupChange(modifGroups: ArrayList<FullModifierGroup>) {
        viewModel.getItemSubtotal(modifGroups)
    }
}
