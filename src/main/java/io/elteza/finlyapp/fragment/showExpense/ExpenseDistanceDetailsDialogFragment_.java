/*
 * Binds the distance-expense detail dialog's layout to the parent fragment's fields, wires its
 * click handlers, fills its argument fields and routes activity results and bus events to the
 * parent's handlers. In onCreate it registers itself with a per-instance notifier and copies the
 * fragment arguments into fields before afterInject runs. onCreateView keeps the root view, and
 * onViewCreated fires that notifier, so onViewChanged looks up each view, attaches listeners and
 * then calls afterViews. onDestroyView drops every bound view reference, so lookups return null
 * until the next view is created. onActivityResult unpacks the result intent's extras for each
 * request code, and the nested builder packs the same argument keys into a Bundle for a new
 * instance.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseDetail;
import io.elteza.finlyapp.APIDefinitions.Report.ApiRemoveExpenseFromReports;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.Amount;
import io.elteza.finlyapp.models.Category;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Location;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.models.RecentPlaceModel;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.models.StateCode;
import io.elteza.finlyapp.models.TaxRate;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final subclass that adds view binding, argument injection and result dispatch to the parent
 * fragment. It is both the view holder (HasViews) queried during binding and the listener that
 * performs the binding.
 */
public final class ExpenseDistanceDetailsDialogFragment_ extends ExpenseDistanceDetailsDialogFragment implements HasViews, OnViewChangedListener {

    /**
     * Keys for extras read from result intents in onActivityResult. Each must match the key the
     * answering screen writes; otherwise the lookup gives null, or false/0 for primitives.
     */
    public static final String PARAMS_EXTRA = "params";
    public static final String CURRENCY_EXTRA = "currency";
    public static final String WAY_POINTS_EXTRA = "way_points";
    public static final String SELECTED_VEHICLE_RATE_EXTRA = "selectedVehicleRate";
    public static final String CONFIGURATION_EXTRA = "configuration";
    public static final String DELETE_EXTRA = "delete";
    /**
     * VIEW_ARG and the other _ARG constants equal the literal keys the builder writes and
     * injectFragmentArguments_ reads. Changing only one side would leave the matching field at its
     * initial value.
     */
    public static final String VIEW_ARG = "view";
    public static final String VALUE_EXTRA = "value";
    public static final String POSITION_EXTRA = "position";
    public static final String REPORT_ARG = "report";
    public static final String SELECTED_ITEM_EXTRA = "selectedItem";
    public static final String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public static final String EXPENSE_ARG = "expense";
    public static final String FETCH_EXPENSE_ARG = "fetchExpense";
    public static final String STATE_CODES_ARG = "stateCodes";
    public static final String TAX_RATES_ARG = "taxRates";
    public static final String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    public static final String DISTANCE_EXTRA = "distance";
    public static final String RECEIPT_EXTRA = "receipt";
    /**
     * Per-instance notifier. Only init_ registers with it, while onCreate has made it current, so
     * notifyViewChanged in onViewCreated reaches just this fragment's binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView. internalFindViewById searches only under it, and it is
     * null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the static current one so the registration inside init_
        // lands on it. The previous notifier is kept so it can be restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees the argument fields
        // and whatever afterInject sets up.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the prior notifier so that later registrations made elsewhere are not captured
        // by this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists yet or the view was destroyed. The generic cast is
        // unchecked, so a wrong target type fails with ClassCastException where the result is used
        // as that type.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may build its own view; the layout is inflated here only when the parent
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself. Passing the container still lets the layout root's layout
            // parameters be resolved.
            contentView_ = inflater.inflate(R.layout.fragment_dialog_distance_expense_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Parent teardown runs first, while its view fields are still set.
        super.onDestroyView();
        // Clearing the root makes internalFindViewById return null. Clearing each bound field
        // below keeps the destroyed hierarchy from being held after the view goes away.
        // onViewChanged rebinds them all when a new view is created.
        contentView_ = null;
        rootView = null;
        btnRemoveFromReport = null;
        llCustomFieldsRootView = null;
        svScrollView = null;
        llReviewFooter = null;
        btnDeny = null;
        submitButton = null;
        tvDate = null;
        tvExpenseCheckInEnd = null;
        tvExpenseCheckInstart = null;
        tvExpenseUsageEnd = null;
        tvExpenseUsageStart = null;
        vgBill = null;
        ivBill = null;
        ivBillEdit = null;
        footer = null;
        tvUsername = null;
        tvNote = null;
        vgNoteParent = null;
        ivNote = null;
        tvCategory = null;
        vgCategoryParent = null;
        ivCategory = null;
        ivDateEditIcon = null;
        vgDateParent = null;
        tvAmount = null;
        ivAmountEditIcon = null;
        vgAmountParent = null;
        tvExpenseType = null;
        ivExpenseType = null;
        tvSpentFrom = null;
        vgSpentFrom = null;
        ivSpentFrom = null;
        tvDistance = null;
        vgDistanceParent = null;
        ivDistance = null;
        tvAddDestination = null;
        tvOrigin = null;
        vgOriginParent = null;
        ivOrigin = null;
        tvMapsDistance = null;
        vgMapsDistance = null;
        tvDestination = null;
        vgDestinationParent = null;
        ivDestination = null;
        tvVehicleRate = null;
        vgVehicleRateParent = null;
        ivVehicleRate = null;
        llPlacesParent = null;
        tvTitle = null;
        tvPrimaryBlock = null;
        tvPrimaryWarning = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier onCreate has made current, which is this instance's
        // own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before afterInject so that hook can read view, expense, report
        // and the other argument fields.
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Super runs first. The notification then triggers onViewChanged on this fragment, which
        // binds the views and ends in afterViews; until this point every view field is null.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments. For example,
     * builder().expense(e).fetchExpense(true).build() returns an instance whose arguments hold
     * both keys.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through hasViews, which here is this fragment searching its root view.
        // An id missing from the layout leaves its field null, which is why every listener below
        // is attached only after a null check.
        rootView = ((ViewGroup) hasViews.internalFindViewById(R.id.rootView));
        btnRemoveFromReport = ((ViewGroup) hasViews.internalFindViewById(R.id.remove_button_parent));
        llCustomFieldsRootView = ((LinearLayout) hasViews.internalFindViewById(R.id.customFieldsRootView));
        svScrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        llReviewFooter = ((LinearLayout) hasViews.internalFindViewById(R.id.footer_review));
        btnDeny = ((Button) hasViews.internalFindViewById(R.id.expense_detail_reject));
        submitButton = ((Button) hasViews.internalFindViewById(R.id.submit_button));
        tvDate = ((TextView) hasViews.internalFindViewById(R.id.item_expense_date));
        tvExpenseCheckInEnd = ((TextView) hasViews.internalFindViewById(R.id.expense_checkin_end_text));
        tvExpenseCheckInstart = ((TextView) hasViews.internalFindViewById(R.id.expense_checkin_start_text));
        tvExpenseUsageEnd = ((TextView) hasViews.internalFindViewById(R.id.expense_usage_end_text));
        tvExpenseUsageStart = ((TextView) hasViews.internalFindViewById(R.id.expense_usage_start_text));
        vgBill = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_bill_parent));
        ivBill = ((ImageView) hasViews.internalFindViewById(R.id.expense_bill));
        ivBillEdit = ((ImageView) hasViews.internalFindViewById(R.id.expense_bill_edit));
        footer = ((ViewGroup) hasViews.internalFindViewById(R.id.footer));
        tvUsername = ((TextView) hasViews.internalFindViewById(R.id.item_expense_username));
        tvNote = ((TextView) hasViews.internalFindViewById(R.id.expense_detail_note_text));
        vgNoteParent = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_note_parent));
        ivNote = ((ImageView) hasViews.internalFindViewById(R.id.expense_detail_note_arrow));
        tvCategory = ((TextView) hasViews.internalFindViewById(R.id.expense_detail_category_text));
        vgCategoryParent = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_category_parent));
        ivCategory = ((ImageView) hasViews.internalFindViewById(R.id.expense_detail_category_arrow));
        ivDateEditIcon = ((ImageView) hasViews.internalFindViewById(R.id.item_expense_date_edit_icon));
        vgDateParent = ((ViewGroup) hasViews.internalFindViewById(R.id.date_parent));
        tvAmount = ((TextView) hasViews.internalFindViewById(R.id.item_expense_amount));
        ivAmountEditIcon = ((ImageView) hasViews.internalFindViewById(R.id.item_expense_amount_edit_icon));
        vgAmountParent = ((ViewGroup) hasViews.internalFindViewById(R.id.amount_parent));
        tvExpenseType = ((TextView) hasViews.internalFindViewById(R.id.item_expense_type));
        ivExpenseType = ((ImageView) hasViews.internalFindViewById(R.id.expense_type_icon));
        tvSpentFrom = ((TextView) hasViews.internalFindViewById(R.id.spent_from_text));
        vgSpentFrom = ((ViewGroup) hasViews.internalFindViewById(R.id.spent_from_parent));
        ivSpentFrom = ((ImageView) hasViews.internalFindViewById(R.id.spent_from_arrow));
        tvDistance = ((TextView) hasViews.internalFindViewById(R.id.item_expense_distance));
        vgDistanceParent = ((ViewGroup) hasViews.internalFindViewById(R.id.distance_parent));
        ivDistance = ((ImageView) hasViews.internalFindViewById(R.id.item_expense_distance_edit_icon));
        tvAddDestination = ((TextView) hasViews.internalFindViewById(R.id.add_destination));
        tvOrigin = ((TextView) hasViews.internalFindViewById(R.id.expense_detail_origin_text));
        vgOriginParent = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_origin_parent));
        ivOrigin = ((ImageView) hasViews.internalFindViewById(R.id.expense_detail_origin_arrow));
        tvMapsDistance = ((TextView) hasViews.internalFindViewById(R.id.expense_detail_maps_distance_text));
        vgMapsDistance = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_maps_distance_parent));
        tvDestination = ((TextView) hasViews.internalFindViewById(R.id.expense_detail_destination_text));
        vgDestinationParent = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_destination_parent));
        ivDestination = ((ImageView) hasViews.internalFindViewById(R.id.expense_detail_destination_arrow));
        tvVehicleRate = ((TextView) hasViews.internalFindViewById(R.id.vehicle_rate_text));
        vgVehicleRateParent = ((ViewGroup) hasViews.internalFindViewById(R.id.vehicle_rate_parent));
        ivVehicleRate = ((ImageView) hasViews.internalFindViewById(R.id.vehicle_rate_arrow));
        llPlacesParent = ((LinearLayout) hasViews.internalFindViewById(R.id.places_parent));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        tvPrimaryBlock = ((TextView) hasViews.internalFindViewById(R.id.primary_block_message));
        tvPrimaryWarning = ((TextView) hasViews.internalFindViewById(R.id.primary_warn_message));
        // These five views are needed only to attach click handlers, so they stay local and are
        // not among the fields cleared in onDestroyView.
        View view_expense_checkin_start_arrow = hasViews.internalFindViewById(R.id.expense_checkin_start_arrow);
        View view_expense_checkin_end_arrow = hasViews.internalFindViewById(R.id.expense_checkin_end_arrow);
        View view_expense_usage_start_arrow = hasViews.internalFindViewById(R.id.expense_usage_start_arrow);
        View view_expense_usage_end_arrow = hasViews.internalFindViewById(R.id.expense_usage_end_arrow);
        View view_button_remove = hasViews.internalFindViewById(R.id.button_remove_from_report);
        // Each listener only forwards to a parent method. Tapping the bill edit icon runs
        // onCameraClicked, while tapping the bill image itself runs onBillClicked.
        if (ivBillEdit != null) {
            ivBillEdit.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  ExpenseDistanceDetailsDialogFragment_.this.onCameraClicked();
                                              }
                                          }
                    );
        }
        if (ivBill != null) {
            ivBill.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              ExpenseDistanceDetailsDialogFragment_.this.onBillClicked();
                                          }
                                      }
                    );
        }
        // Taps are taken by the row containers rather than their text views, so the whole note,
        // spent-from, amount and category rows trigger their handlers.
        if (vgNoteParent != null) {
            vgNoteParent.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ExpenseDistanceDetailsDialogFragment_.this.onNoteClick();
                                                }
                                            }
                    );
        }
        if (vgSpentFrom != null) {
            vgSpentFrom.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   ExpenseDistanceDetailsDialogFragment_.this.onSpentFromClick();
                                               }
                                           }
                    );
        }
        if (vgAmountParent != null) {
            vgAmountParent.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      ExpenseDistanceDetailsDialogFragment_.this.onAmountClicked();
                                                  }
                                              }
                    );
        }
        if (vgCategoryParent != null) {
            vgCategoryParent.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ExpenseDistanceDetailsDialogFragment_.this.onCategoryClick();
                                                    }
                                                }
                    );
        }
        // The reject button and the date row forward straight to the parent. Nothing is read or
        // checked here, so each handler decides from the parent's current fields.
        if (btnDeny != null) {
            btnDeny.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               ExpenseDistanceDetailsDialogFragment_.this.onReject();
                                           }
                                       }
                    );
        }
        if (vgDateParent != null) {
            vgDateParent.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ExpenseDistanceDetailsDialogFragment_.this.onDateClicked();
                                                }
                                            }
                    );
        }
        // The check-in, check-out and usage start and end handlers are attached to the arrow
        // views. The text views beside them get no handler here.
        if (view_expense_checkin_start_arrow != null) {
            view_expense_checkin_start_arrow.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        ExpenseDistanceDetailsDialogFragment_.this.checkInDateClick();
                                                                    }
                                                                }
                    );
        }
        if (view_expense_checkin_end_arrow != null) {
            view_expense_checkin_end_arrow.setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View view) {
                                                                      ExpenseDistanceDetailsDialogFragment_.this.checkOutDateClick();
                                                                  }
                                                              }
                    );
        }
        if (view_expense_usage_start_arrow != null) {
            view_expense_usage_start_arrow.setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View view) {
                                                                      ExpenseDistanceDetailsDialogFragment_.this.usageStartDateClick();
                                                                  }
                                                              }
                    );
        }
        if (view_expense_usage_end_arrow != null) {
            view_expense_usage_end_arrow.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    ExpenseDistanceDetailsDialogFragment_.this.usageEndDateClick();
                                                                }
                                                            }
                    );
        }
        // The remove handler goes on button_remove_from_report. The btnRemoveFromReport field
        // holds the remove_button_parent group, which gets no listener here.
        if (view_button_remove != null) {
            view_button_remove.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          ExpenseDistanceDetailsDialogFragment_.this.onRemoveFromReportClicked();
                                                      }
                                                  }
                    );
        }
        // The distance row, the add-destination text and the vehicle-rate row each forward to
        // their own parent handler.
        if (vgDistanceParent != null) {
            vgDistanceParent.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ExpenseDistanceDetailsDialogFragment_.this.onDistanceClick();
                                                    }
                                                }
                    );
        }
        if (tvAddDestination != null) {
            tvAddDestination.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ExpenseDistanceDetailsDialogFragment_.this.onAddDestinationClicked();
                                                    }
                                                }
                    );
        }
        if (vgVehicleRateParent != null) {
            vgVehicleRateParent.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {
                                                           ExpenseDistanceDetailsDialogFragment_.this.onChangeVehicleRate();
                                                       }
                                                   }
                    );
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ExpenseDistanceDetailsDialogFragment_.this.onSubmitButtonClick();
                                                }
                                            }
                    );
        }
        // Called last, so afterViews can rely on every bound field (null where the layout lacks an
        // id) and on all listeners already being attached.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // Null when the fragment was created without the builder or setArguments. In that case
        // every field keeps its initial value.
        Bundle args = getArguments();
        if (args != null) {
            // Each field is set only if its key is present, so a missing key leaves that field's
            // initial value in place rather than overwriting it with null.
            if (args.containsKey("view")) {
                view = args.getString("view");
            }
            if (args.containsKey("expense")) {
                // Serialized values are cast without a type check. A value of another type under
                // the same key throws ClassCastException here, during onCreate.
                expense = ((Expense) args.getSerializable("expense"));
            }
            if (args.containsKey("stateCodes")) {
                // The list casts are unchecked: element types are not verified here, so a wrong
                // element type surfaces only when an element is read.
                stateCodes = ((ArrayList<StateCode>) args.getSerializable("stateCodes"));
            }
            if (args.containsKey("taxRates")) {
                taxRates = ((ArrayList<TaxRate>) args.getSerializable("taxRates"));
            }
            if (args.containsKey("report")) {
                report = ((Report) args.getSerializable("report"));
            }
            if (args.containsKey("fetchExpense")) {
                // Present only if the builder's fetchExpense was called; otherwise the field keeps
                // its initial value.
                fetchExpense = args.getBoolean("fetchExpense");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Parent handling runs before the request-code dispatch.
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes not listed fall through with no call. In every case a null intent, or one
        // without extras, is replaced by an empty Bundle, so reads give null (or false/0 for
        // primitives) instead of throwing.
        switch (requestCode) {
            case 2:
                // The extra is read twice and cast only when non-null. For example, a result with
                // data null gives onCategoryResult(null, resultCode).
                onCategoryResult(((data != null) && (data.getExtras() != null) ? data.getExtras() : new Bundle()).getSerializable(SELECTED_CATEGORY_EXTRA) != null ? ((Category) ((data != null) && (data.getExtras() != null) ? data.getExtras() : new Bundle()).getSerializable(SELECTED_CATEGORY_EXTRA)) : null, resultCode);
                break;
            case 0:
                // getString on the empty fallback Bundle gives null, so onNoteResult receives null
                // whenever no value came back.
                onNoteResult(((data != null) && (data.getExtras() != null) ? data.getExtras() : new Bundle()).getString(VALUE_EXTRA), resultCode);
                break;
            case 63:
                // Same null-checked pattern as the category case, applied to the selected vehicle
                // rate.
                onVehicleRateResult((((data != null) && (data.getExtras() != null) ? data.getExtras() : new Bundle()).getSerializable(SELECTED_VEHICLE_RATE_EXTRA) != null ? ((ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration) ((data != null) && (data.getExtras() != null) ? data.getExtras() : new Bundle()).getSerializable(SELECTED_VEHICLE_RATE_EXTRA)) : null), resultCode);
                break;
            case 5:
                // Gallery and crop handlers receive the raw intent, which can be null here.
                onGalleryResult(data, resultCode);
                break;
            case 74:
                onImageCropResult(data, resultCode);
                break;
            case 11:
                // Receipt extra, passed as null when absent.
                onReceiptResult((((data != null) && (data.getExtras() != null) ? data.getExtras() : new Bundle()).getSerializable(RECEIPT_EXTRA) != null ? ((Receipt) ((data != null) && (data.getExtras() != null) ? data.getExtras() : new Bundle()).getSerializable(RECEIPT_EXTRA)) : null), resultCode);
                break;
            case 4:
                // Only the result code is passed; the intent is not read here.
                onCameraResult(resultCode);
                break;
            case 41:
                // Each case that reads several extras resolves the null-safe Bundle once into a
                // local. The raw HashMap cast leaves the map's key and value types unchecked.
                Bundle textExtras;
                textExtras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                onCustomFieldTextResult((textExtras.getString(VALUE_EXTRA)), ((HashMap) textExtras.getSerializable(PARAMS_EXTRA)), (resultCode));
                break;
            case 19:
                Bundle amountExtras;
                amountExtras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                // The amount string and the currency come from the same Bundle. Either is null
                // when missing, and a currency extra of another type throws ClassCastException.
                onAmountResult((amountExtras.getString(VALUE_EXTRA)), ((Amount.Currency) amountExtras.getSerializable(CURRENCY_EXTRA)), (resultCode));
                break;
            case 43:
                Bundle destinationExtras;
                destinationExtras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                // The result code comes first here. A missing position reads as 0, the same as a
                // real first position: no extras gives onDestinationUpdated(resultCode, null, 0).
                onDestinationUpdated((resultCode), ((Location) destinationExtras.getSerializable(VALUE_EXTRA)), (destinationExtras.getInt(POSITION_EXTRA)));
                break;
            case 48:
                Bundle dropdownExtras;
                dropdownExtras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                // Option and field configuration are both cast from one Bundle, and each is null
                // when absent.
                onCustomFieldDropdownResult(((CustomField.Option) dropdownExtras.getSerializable(SELECTED_ITEM_EXTRA)), (CustomField) dropdownExtras.getSerializable(CONFIGURATION_EXTRA), resultCode);
                break;
            case 44:
                Bundle distanceExtras;
                distanceExtras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                // The distance arrives as a string, null when absent, and is handed on unparsed.
                onDistanceResult((distanceExtras.getString(VALUE_EXTRA)), (resultCode));
                break;
            case 9:
                Bundle denyExtras;
                denyExtras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                // The VALUE_EXTRA string, null when absent, is passed with the result code to
                // onDenyConfirmed.
                onDenyConfirmed((denyExtras.getString(VALUE_EXTRA)), (resultCode));
                break;
            case 62:
                // The selected user account is null-checked before the cast, as in the category
                // case.
                onSpentFromResult((((data != null) && (data.getExtras() != null) ? data.getExtras() : new Bundle()).getSerializable(SELECTED_USER_ACCOUNT_EXTRA) != null ? ((ExpenseConfiguration.UserAccount) ((data != null) && (data.getExtras() != null) ? data.getExtras() : new Bundle()).getSerializable(SELECTED_USER_ACCOUNT_EXTRA)) : null), resultCode);
                break;
            case 83:
                Bundle wayPointExtras;
                wayPointExtras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                // The result code comes first, then the way-point list (unchecked cast, null when
                // absent) and the string from DISTANCE_EXTRA.
                onAddLocationResults((resultCode), (ArrayList<RecentPlaceModel>) (wayPointExtras.getSerializable(WAY_POINTS_EXTRA)), (wayPointExtras.getString(DISTANCE_EXTRA)));
                break;
            case 8:
                // Only the result code is passed for removing the current receipt.
                onRequestRemoveCurrentReceipt(resultCode);
                break;
            case 10:
                Bundle deleteExtras;
                deleteExtras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                // A missing DELETE_EXTRA reads as false, so no extras gives onDeleteConfirm(false,
                // resultCode).
                onDeleteConfirm((deleteExtras.getBoolean(DELETE_EXTRA)), (resultCode));
                break;
        }
    }


    @Subscribe
    @Override
    public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {
        // Re-declared so this class itself carries @Subscribe for the Otto bus; all handling stays
        // in the parent.
        super.onDetailLoadSuccess(event);
    }

    /**
     * Receives event when the ApiExpenseDetail event finishes with error
     */
    @Subscribe
    @Override
    public void onDetailLoadFailure(ApiExpenseDetail.ApiExpenseDetailFailureEvent event) {
        // Delegates unchanged to the parent's failure handling.
        super.onDetailLoadFailure(event);
    }

    /**
     * Receives event when ApiRemoveExpenseFromReport finishes successfully
     */
    @Subscribe
    @Override
    public void onRemoveExpenseFromReportSuccess(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsSuccessEvent event) {
        // Delegates unchanged; only the annotation on this override differs from the parent
        // method.
        super.onRemoveExpenseFromReportSuccess(event);
    }

    /**
     * Receives event when ApiRemoveExpenseFromReport event finishes with error
     */
    @Subscribe
    @Override
    public void onRemoveExpenseFromReportFailure(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsFailureEvent event) {
        // Delegates unchanged to the parent's failure handling for removal.
        super.onRemoveExpenseFromReportFailure(event);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ExpenseDistanceDetailsDialogFragment> {


        @Override
        public ExpenseDistanceDetailsDialogFragment build() {
            // Creates this subclass rather than the parent, so the binding and injection hooks run
            // even though the declared return type is the parent.
            ExpenseDistanceDetailsDialogFragment_ fragment_ = new ExpenseDistanceDetailsDialogFragment_();
            // The builder's accumulated args Bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ view(String view) {
            // Each setter writes under the key injectFragmentArguments_ reads and returns this for
            // chaining. Calling a setter twice keeps the last value, because Bundle puts
            // overwrite.
            args.putString("view", view);
            return this;
        }

        public FragmentBuilder_ expense(Expense expense) {
            // Stored as Serializable, and cast back to Expense during injection.
            args.putSerializable("expense", expense);
            return this;
        }

        public FragmentBuilder_ stateCodes(ArrayList<StateCode> stateCodes) {
            // The list is stored as Serializable, so it is read back with an unchecked ArrayList
            // cast.
            args.putSerializable("stateCodes", stateCodes);
            return this;
        }

        public FragmentBuilder_ taxRates(ArrayList<TaxRate> taxRates) {
            args.putSerializable("taxRates", taxRates);
            return this;
        }

        public FragmentBuilder_ report(Report report) {
            args.putSerializable("report", report);
            return this;
        }

        public FragmentBuilder_ fetchExpense(boolean fetchExpense) {
            // Stored as a primitive boolean. Without this call the key is absent, and the
            // fragment's fetchExpense field is not assigned during injection.
            args.putBoolean("fetchExpense", fetchExpense);
            return this;
        }

    }

}
