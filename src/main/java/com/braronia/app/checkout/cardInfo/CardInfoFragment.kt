/*
 * Collects card details in a bottom-sheet form and passes them to a shared view model in one of
 * two shapes. Tapping next checks that the form is valid, then asks CardInfoViewModel whether the
 * Clover flow applies. Its Event answer decides whether a PostCloverCard or an AppCreditCard is
 * built from the form, and the sheet then navigates up. Observers on the shared view model's card
 * events also navigate up whenever a non-null card arrives.
 */
package com.braronia.app.checkout.cardInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs

import com.devmarvel.creditcardentry.library.CreditCard
import com.braronia.app.R
import com.braronia.app.base.BaseBottomSheetFragment
import com.braronia.app.base.BaseViewModel
import com.braronia.app.databinding.FragmentCardInfoBinding
import com.braronia.core.EventObserver
import com.braronia.core.card.AppCreditCard
import com.braronia.core.card.CloverCard
import com.braronia.core.card.PostCloverCard

class CardInfoFragment : BaseBottomSheetFragment() {

    private var _binding: FragmentCardInfoBinding? = null

    private lateinit var viewModel: CardInfoViewModel

    private val args: CardInfoFragmentArgs by navArgs()

    /**
     * Throws if read before onCreateView sets _binding or after onDestroyView clears it.
     */
    private val binding get() = _binding!!

    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun getRootView(): View {
        return binding.root
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCardInfoBinding.inflate(inflater, container, false)

        val application = requireActivity().application
        // The view model is scoped to this fragment, and Factory supplies its repository.
        viewModel = ViewModelProvider(this, CardInfoViewModel.Factory(application))[CardInfoViewModel::class.java]

        // Either observer closes the sheet once a non-null card reaches the shared view model.
        sharedViewModel.creditCard.observe(viewLifecycleOwner, EventObserver {
            if (null != it) {
                navigateUp()
            }
        })

        sharedViewModel.cloverCard.observe(viewLifecycleOwner, EventObserver {
            if (null != it) {
                navigateUp()
            }
        })

        // Once the payment method is known, hand the entered card to the shared view model
        viewModel.isCloverMethod.observe(viewLifecycleOwner, EventObserver {
            // The form is read when the answer arrives, not at click time, so edits made while the
            // request runs are included.
            val card = binding.creditCardForm.creditCard
            if (it) {
                setCloverCard(card)
            } else {
                setCreditCard(getCreditCard(card))
            }
            // The activity takes the card event first, so the sheet closes here.
            navigateUp()
        })

        binding.btnNext.setOnClickListener {
            // Invalid input shows an error and sends no request.
            if (binding.creditCardForm.isCreditCardValid) {
                viewModel.isCloverMethod()
            } else {
                showLongSnackBar(getString(R.string.error_incorrect_card_info))
            }
        }

        // _binding is set before this call, so getRootView can read binding if the base class
        // calls it here.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun setCloverCard(cardForm: CreditCard) {
        sharedViewModel.setCloverCard(getCloverPostCard(cardForm))
    }

    private fun getCreditCard(cardForm: CreditCard) : AppCreditCard {
        val creditCard = AppCreditCard()
        // Spaces are removed only from the number, so "4111 1111 1111 1111" becomes
        // "4111111111111111". The other fields pass as the form gives them.
        creditCard.creditCard(cardForm.cardNumber.replace(" ", ""), cardForm.expDate,
            cardForm.securityCode, cardForm.zipCode)
        return creditCard
    }

    private fun getCloverPostCard(cardForm: CreditCard) : PostCloverCard {
        val card = CloverCard()
        card.number = cardForm.cardNumber.replace(" ", "")
        // Month and year are converted with toString, so no zero padding is added here.
        card.expMonth = cardForm.expMonth.toString()
        card.expYear = cardForm.expYear.toString()
        card.cvv = cardForm.securityCode
        card.zip = cardForm.zipCode

        val postCard = PostCloverCard()
        postCard.card = card

        return postCard
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView, so the binding is not held past the view's lifetime.
        _binding = null
    }

    private fun setCreditCard(creditCard: AppCreditCard) {
        sharedViewModel.setCreditCard(creditCard)
    }

}
