/*
 * Binds an identification-and-bank-references form to an IdentificationReferencesViewModel and a
 * ColorManager, and shows either an editable layout or a read-only layout depending on the view
 * model's edit mode. Setting a variable or a view model property change sets bits in mDirtyFlags
 * and requests a rebind. executeBindings later snapshots and clears those bits and refreshes only
 * the views whose bits are set. Each field has a read-only TextView and an EditText that receive
 * the same value. Text typed into either one is written back to the same view model setter through
 * an InverseBindingListener.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel;

/**
 * Holds the views of R.layout.view_identification_references and keeps them in sync with the two
 * bound variables; create it through inflate or bind rather than the constructor.
 */
public class ViewIdentificationReferencesBinding extends ViewDataBinding {

    /**
     * With no included layouts, mapBindings resolves every view from this layout alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only one view is located by resource id, at index 21; the other 21 entries of the
        // bindings array are located by mapBindings without an id entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.account_info_edit_identification_references, 21);
    }

    /**
     * Exposed for callers but never touched by executeBindings, so its content is managed outside
     * this binding.
     */
    @NonNull
    public final TextView accountInfoEditIdentificationReferences;
    /**
     * Kept only so its tag can be cleared in the constructor; nothing else in this binding reads
     * it.
     */
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Shown in edit mode and hidden otherwise; readOnlyLayout always gets the opposite visibility.
     */
    @NonNull
    private final LinearLayout editLayout;
    @NonNull
    private final LinearLayout readOnlyLayout;
    /**
     * The read-only TextViews start here; each pairs with one EditText below and shows the same
     * view model value.
     */
    @NonNull
    private final TextView driversLicenseStateView;
    @NonNull
    private final TextView passportCountryView;
    @NonNull
    private final TextView dealersLicenseStateView;
    @NonNull
    private final TextView resalePermitView;
    @NonNull
    private final TextView bankNameView;
    @NonNull
    private final TextView bankAddressView;
    @NonNull
    private final TextView bankPhoneView;
    @NonNull
    private final TextView bankContactNameView;
    @NonNull
    private final TextView requestedBiddingLimitView;
    /**
     * The EditTexts are public so callers can reach them directly; their text is still overwritten
     * on each rebind of the matching dirty bit.
     */
    @NonNull
    public final EditText txtBankAddress;
    @NonNull
    public final EditText txtBankName;
    @NonNull
    public final EditText txtBankPhone;
    @NonNull
    public final EditText txtContactName;
    @NonNull
    public final EditText txtDealersLicenseState;
    @NonNull
    public final EditText txtDriversLicenseState;
    @NonNull
    public final EditText txtPassportCountry;
    @NonNull
    public final EditText txtRequestedBiddingLimit;
    @NonNull
    public final EditText txtResalePermit;
    /**
     * Pushes user-entered text back into the view model; when no view model is bound, the new text
     * is dropped and the model is left unchanged.
     */
    private InverseBindingListener driversLicenseStateViewandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // getTextString turns the view's current CharSequence into a String before it reaches
            // the view model setter.
            String description = TextViewBindingAdapter.getTextString(driversLicenseStateView);
            // Copying mViewModel into a local first means the null check and the setter call use
            // the same instance, even if setViewModel runs in between.
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setDriversLicenseState(description);
            }
        }
    };
    private InverseBindingListener passportCountryViewandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(passportCountryView);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setPassportCountry(description);
            }
        }
    };
    private InverseBindingListener dealersLicenseStateViewandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(dealersLicenseStateView);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setDealersLicenseState(description);
            }
        }
    };
    private InverseBindingListener resalePermitViewandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(resalePermitView);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setResalePermit(description);
            }
        }
    };
    private InverseBindingListener bankNameViewandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(bankNameView);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setBankName(description);
            }
        }
    };
    private InverseBindingListener bankAddressViewandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(bankAddressView);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setBankAddress(description);
            }
        }
    };
    private InverseBindingListener bankPhoneViewandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(bankPhoneView);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setBankPhone(description);
            }
        }
    };
    private InverseBindingListener bankContactNameViewandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(bankContactNameView);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setBankContactName(description);
            }
        }
    };
    private InverseBindingListener requestedBiddingLimitViewandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(requestedBiddingLimitView);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setRequestedBiddingLimit(description);
            }
        }
    };
    /**
     * The EditText listeners mirror the read-only ones: txtBankAddress and bankAddressView both
     * call setBankAddress, so either view can update the same model property.
     */
    private InverseBindingListener txtBankAddressandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(txtBankAddress);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setBankAddress(description);
            }
        }
    };
    private InverseBindingListener txtBankNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(txtBankName);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setBankName(description);
            }
        }
    };
    private InverseBindingListener txtBankPhoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(txtBankPhone);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setBankPhone(description);
            }
        }
    };
    /**
     * The contact-name EditText pairs with bankContactNameView and writes through
     * setBankContactName.
     */
    private InverseBindingListener txtContactNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(txtContactName);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setBankContactName(description);
            }
        }
    };
    private InverseBindingListener txtDealersLicenseStateandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(txtDealersLicenseState);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setDealersLicenseState(description);
            }
        }
    };
    private InverseBindingListener txtDriversLicenseStateandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(txtDriversLicenseState);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setDriversLicenseState(description);
            }
        }
    };
    private InverseBindingListener txtPassportCountryandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(txtPassportCountry);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setPassportCountry(description);
            }
        }
    };
    private InverseBindingListener txtRequestedBiddingLimitandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(txtRequestedBiddingLimit);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setRequestedBiddingLimit(description);
            }
        }
    };
    private InverseBindingListener txtResalePermitandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(txtResalePermit);
            IdentificationReferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setResalePermit(description);
            }
        }
    };
    /**
     * Bit map of pending work: 0x1 view model replaced, 0x2 color manager replaced, 0x4 edit mode,
     * 0x8 through 0x800 one bit per text property, 0x1000 full rebind. It starts at -1 until the
     * constructor's invalidateAll sets it to 0x1000.
     */
    private long mDirtyFlags = -1L;
    /**
     * Tints every form view; only replacing the instance marks it dirty, because no observer is
     * registered on it.
     */
    @Nullable
    private ColorManager mColorManager;
    /**
     * Observed through registration slot 0, so its property changes reach onFieldChange; null
     * leaves every text empty and shows the read-only layout.
     */
    @Nullable
    private IdentificationReferencesViewModel mViewModel;

    /**
     * Maps the inflated view tree into fields and schedules the first full bind; bind checks the
     * root tag before calling it.
     */
    public ViewIdentificationReferencesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull
            View root) {
        // The 1 reserves one observable slot, which setViewModel fills at index 0.
        super(bindingComponent, root, 1);
        // Returns 22 views by index: 0 is the root, 1 to 10 are the edit layout and its nine
        // EditTexts, 11 to 20 the read-only layout and its nine TextViews, and 21 the view found
        // by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.accountInfoEditIdentificationReferences = (TextView) bindings[21];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag that mapBindings used to find the view leaves the view's tag free for
        // other uses.
        this.rootLayout.setTag(null);
        this.editLayout = (LinearLayout) bindings[1];
        this.editLayout.setTag(null);
        this.readOnlyLayout = (LinearLayout) bindings[11];
        this.readOnlyLayout.setTag(null);
        this.driversLicenseStateView = (TextView) bindings[12];
        this.driversLicenseStateView.setTag(null);
        this.passportCountryView = (TextView) bindings[13];
        this.passportCountryView.setTag(null);
        this.dealersLicenseStateView = (TextView) bindings[14];
        this.dealersLicenseStateView.setTag(null);
        this.resalePermitView = (TextView) bindings[15];
        this.resalePermitView.setTag(null);
        this.bankNameView = (TextView) bindings[16];
        this.bankNameView.setTag(null);
        this.bankAddressView = (TextView) bindings[17];
        this.bankAddressView.setTag(null);
        this.bankPhoneView = (TextView) bindings[18];
        this.bankPhoneView.setTag(null);
        this.bankContactNameView = (TextView) bindings[19];
        this.bankContactNameView.setTag(null);
        this.requestedBiddingLimitView = (TextView) bindings[20];
        this.requestedBiddingLimitView.setTag(null);
        this.txtBankAddress = (EditText) bindings[7];
        this.txtBankAddress.setTag(null);
        this.txtBankName = (EditText) bindings[6];
        this.txtBankName.setTag(null);
        this.txtBankPhone = (EditText) bindings[8];
        this.txtBankPhone.setTag(null);
        this.txtContactName = (EditText) bindings[9];
        this.txtContactName.setTag(null);
        this.txtDealersLicenseState = (EditText) bindings[4];
        this.txtDealersLicenseState.setTag(null);
        this.txtDriversLicenseState = (EditText) bindings[2];
        this.txtDriversLicenseState.setTag(null);
        this.txtPassportCountry = (EditText) bindings[3];
        this.txtPassportCountry.setTag(null);
        this.txtRequestedBiddingLimit = (EditText) bindings[10];
        this.txtRequestedBiddingLimit.setTag(null);
        this.txtResalePermit = (EditText) bindings[5];
        this.txtResalePermit.setTag(null);
        // Ties this binding to the root view so a later lookup from that view returns this
        // instance.
        setRootTag(root);
        // Without this first invalidate, no text watchers would be attached and no values shown
        // until a variable was set.
        invalidateAll();
    }

    /**
     * Forces every view to refresh on the next binding pass, including attaching the text
     * watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, but nothing is lost: every mask tested in
            // executeBindings includes 0x1000, so the full-rebind bit covers any work already
            // pending.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is still unprocessed, that is, between a change and the
     * next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable ids 7 and 19 match the ids passed to notifyPropertyChanged by the two setters; any
     * other id returns false, so the caller knows the variable was not accepted.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        } else if (19 == variableId) {
            setViewModel((IdentificationReferencesViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks bit 0x2, which in executeBindings only retints the views and skips the view model
     * reads, because 0x1ffd excludes that bit.
     */
    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Lets observers of this binding learn that the color manager variable was replaced.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    /**
     * Marks bit 0x1, which is part of every text and visibility mask, so replacing the model
     * refreshes every field and the layout choice.
     */
    public void setViewModel(@Nullable IdentificationReferencesViewModel ViewModel) {
        // Moves the slot-0 listener from the previous view model to the new one; with null, the
        // old model stops triggering rebinds.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Nullable
    public IdentificationReferencesViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Called for changes on registered observables; slot 0 is the only registration, so any other
     * slot reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Returning true from here asks for a rebind; false means the change does not
                // affect these views.
                return onChangeViewModel((IdentificationReferencesViewModel) object, fieldId);
        }
        return false;
    }

    // fieldId values are generated binding property ids of the view model
    private boolean onChangeViewModel(IdentificationReferencesViewModel ViewModel, int fieldId) {
        // Property id 0 is treated like a whole-model change and sets the same bit as
        // setViewModel.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 14) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // Unknown property ids are ignored, so model properties not shown in this layout cause no
        // rebind.
        return false;
    }

    /**
     * Reads only what the dirty bits require, then writes only the views whose masks match; values
     * it does not read stay null, or 0 for the visibilities, but they are never written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking a snapshot and clearing under the lock means a change that arrives during
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        IdentificationReferencesViewModel viewModel = mViewModel;
        int editLayoutVisibility = 0;
        int readOnlyLayoutVisibility = 0;
        String driversLicenseState = null;
        String passportCountry = null;
        String dealersLicenseState = null;
        String resalePermit = null;
        String bankName = null;
        String bankAddress = null;
        String bankPhone = null;
        String bankContactName = null;
        String requestedBiddingLimit = null;

        // 0x1ffd covers every bit except 0x2, so a pass triggered only by setColorManager skips
        // all view model reads.
        if ((dirtyFlags & 0x1ffdL) != 0) {
            // Each mask is the property's own bit plus 0x1 and 0x1000. For example, a change to
            // property 9 sets 0x20, which matches 0x1021 here and at the matching setText below,
            // while 0x1009, 0x1011 and the others miss, so only the dealers-license pair is
            // touched.
            if ((dirtyFlags & 0x1021L) != 0 && viewModel != null) {
                dealersLicenseState = viewModel.getDealersLicenseState();
            }
            if ((dirtyFlags & 0x1201L) != 0 && viewModel != null) {
                bankPhone = viewModel.getBankPhone();
            }
            if ((dirtyFlags & 0x1011L) != 0 && viewModel != null) {
                passportCountry = viewModel.getPassportCountry();
            }
            if ((dirtyFlags & 0x1009L) != 0 && viewModel != null) {
                driversLicenseState = viewModel.getDriversLicenseState();
            }
            if ((dirtyFlags & 0x1041L) != 0 && viewModel != null) {
                resalePermit = viewModel.getResalePermit();
            }
            if ((dirtyFlags & 0x1081L) != 0 && viewModel != null) {
                bankName = viewModel.getBankName();
            }
            if ((dirtyFlags & 0x1801L) != 0 && viewModel != null) {
                requestedBiddingLimit = viewModel.getRequestedBiddingLimit();
            }
            if ((dirtyFlags & 0x1401L) != 0 && viewModel != null) {
                bankContactName = viewModel.getBankContactName();
            }
            if ((dirtyFlags & 0x1101L) != 0 && viewModel != null) {
                bankAddress = viewModel.getBankAddress();
            }
            // 0x1005 fires on a model swap, an edit-mode change or a full rebind; with a null
            // model editMode stays false, so the read-only layout is shown.
            if ((dirtyFlags & 0x1005L) != 0) {
                boolean editMode = false;
                if (viewModel != null) {
                    editMode = viewModel.isEditMode();
                }
                if ((dirtyFlags & 0x1005L) != 0) {
                    if (editMode) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                    }
                }
                // edit fields are shown in edit mode, the read-only fields otherwise
                editLayoutVisibility = editMode ? View.VISIBLE : View.GONE;
                readOnlyLayoutVisibility = editMode ? View.GONE : View.VISIBLE;
            }
        }
        // Visibility is applied only when it was just computed, because the defaults of 0 are
        // View.VISIBLE and would show both layouts.
        if ((dirtyFlags & 0x1005L) != 0) {
            this.editLayout.setVisibility(editLayoutVisibility);
            this.readOnlyLayout.setVisibility(readOnlyLayoutVisibility);
        }
        // Both members of a pair get the same string, so switching modes shows the value already
        // entered in the other view.
        if ((dirtyFlags & 0x1009L) != 0) {
            TextViewBindingAdapter.setText(this.driversLicenseStateView, driversLicenseState);
            TextViewBindingAdapter.setText(this.txtDriversLicenseState, driversLicenseState);
        }
        // Runs on a color manager swap or a full rebind; a null colorManager is passed through to
        // ColorBindingAdapter as is.
        if ((dirtyFlags & 0x1002L) != 0) {
            ColorBindingAdapter.setViewTint(this.driversLicenseStateView, colorManager);
            ColorBindingAdapter.setViewTint(this.passportCountryView, colorManager);
            ColorBindingAdapter.setViewTint(this.dealersLicenseStateView, colorManager);
            ColorBindingAdapter.setViewTint(this.resalePermitView, colorManager);
            ColorBindingAdapter.setViewTint(this.bankNameView, colorManager);
            ColorBindingAdapter.setViewTint(this.bankAddressView, colorManager);
            ColorBindingAdapter.setViewTint(this.bankPhoneView, colorManager);
            ColorBindingAdapter.setViewTint(this.bankContactNameView, colorManager);
            ColorBindingAdapter.setViewTint(this.requestedBiddingLimitView, colorManager);
            ColorBindingAdapter.setViewTint(this.txtBankAddress, colorManager);
            ColorBindingAdapter.setViewTint(this.txtBankName, colorManager);
            ColorBindingAdapter.setViewTint(this.txtBankPhone, colorManager);
            ColorBindingAdapter.setViewTint(this.txtContactName, colorManager);
            ColorBindingAdapter.setViewTint(this.txtDealersLicenseState, colorManager);
            ColorBindingAdapter.setViewTint(this.txtDriversLicenseState, colorManager);
            ColorBindingAdapter.setViewTint(this.txtPassportCountry, colorManager);
            ColorBindingAdapter.setViewTint(this.txtRequestedBiddingLimit, colorManager);
            ColorBindingAdapter.setViewTint(this.txtResalePermit, colorManager);
        }
        // Watchers are attached only on full rebinds, which the constructor always schedules, so
        // every view has its inverse listener from the first pass on.
        if ((dirtyFlags & 0x1000L) != 0) {
            // Only the final InverseBindingListener argument is given; the three text-change
            // callbacks are null.
            TextViewBindingAdapter.setTextWatcher(this.driversLicenseStateView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, driversLicenseStateViewandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passportCountryView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passportCountryViewandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.dealersLicenseStateView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, dealersLicenseStateViewandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.resalePermitView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, resalePermitViewandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.bankNameView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, bankNameViewandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.bankAddressView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, bankAddressViewandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.bankPhoneView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, bankPhoneViewandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.bankContactNameView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, bankContactNameViewandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.requestedBiddingLimitView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, requestedBiddingLimitViewandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtBankAddress, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, txtBankAddressandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtBankName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, txtBankNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtBankPhone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, txtBankPhoneandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtContactName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, txtContactNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtDealersLicenseState, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, txtDealersLicenseStateandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtDriversLicenseState, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, txtDriversLicenseStateandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtPassportCountry, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, txtPassportCountryandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtRequestedBiddingLimit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, txtRequestedBiddingLimitandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtResalePermit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, txtResalePermitandroidTextAttrChanged);
        }
        // The passport pair refreshes on bit 0x10, property id 14.
        if ((dirtyFlags & 0x1011L) != 0) {
            TextViewBindingAdapter.setText(this.passportCountryView, passportCountry);
            TextViewBindingAdapter.setText(this.txtPassportCountry, passportCountry);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            TextViewBindingAdapter.setText(this.dealersLicenseStateView, dealersLicenseState);
            TextViewBindingAdapter.setText(this.txtDealersLicenseState, dealersLicenseState);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            TextViewBindingAdapter.setText(this.resalePermitView, resalePermit);
            TextViewBindingAdapter.setText(this.txtResalePermit, resalePermit);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            TextViewBindingAdapter.setText(this.bankNameView, bankName);
            TextViewBindingAdapter.setText(this.txtBankName, bankName);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            TextViewBindingAdapter.setText(this.bankAddressView, bankAddress);
            TextViewBindingAdapter.setText(this.txtBankAddress, bankAddress);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            TextViewBindingAdapter.setText(this.bankPhoneView, bankPhone);
            TextViewBindingAdapter.setText(this.txtBankPhone, bankPhone);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            TextViewBindingAdapter.setText(this.bankContactNameView, bankContactName);
            TextViewBindingAdapter.setText(this.txtContactName, bankContactName);
        }
        // The bidding-limit pair refreshes on bit 0x800, property id 16, and is the last text pair
        // written.
        if ((dirtyFlags & 0x1801L) != 0) {
            TextViewBindingAdapter.setText(this.requestedBiddingLimitView, requestedBiddingLimit);
            TextViewBindingAdapter.setText(this.txtRequestedBiddingLimit, requestedBiddingLimit);
        }
    }

    /**
     * Uses the app-wide default DataBindingComponent; the root and attachToRoot arguments behave
     * as in LayoutInflater.inflate.
     */
    @NonNull
    public static ViewIdentificationReferencesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout and builds this binding through bind, so the tag check
     * applies here too.
     */
    @NonNull
    public static ViewIdentificationReferencesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewIdentificationReferencesBinding)DataBindingUtil.<ViewIdentificationReferencesBinding>inflate(inflater, R.layout.view_identification_references, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates without a parent, so the returned root view is not attached to anything.
     */
    @NonNull
    public static ViewIdentificationReferencesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewIdentificationReferencesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false leaves layout params of the root unresolved until
        // the caller adds it to a container.
        return bind(inflater.inflate(R.layout.view_identification_references, null, false), bindingComponent);
    }
    /**
     * For a view already inflated from this layout; uses the default binding component.
     */
    @NonNull
    public static ViewIdentificationReferencesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewIdentificationReferencesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must be exactly the tag string of this layout. A view from any other
        // layout, or one with a null tag, throws before any field is cast.
        if (!"layout/view_identification_references_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewIdentificationReferencesBinding(bindingComponent, view);
    }
}
