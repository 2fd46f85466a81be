/*
 * Withdrawal form that can also capture a new bank card. init pairs card property names with
 * controls. Once the base view is ready, findView wires the controls and display either restores
 * an existing DepositCardViewModel or leaves the form blank. Tapping the button validates input,
 * builds a new card or reuses the existing one, and then either asks for the payment password and
 * calls walletWithdraw or offers to set a password. A null m_ViewModel means new-card mode
 * throughout: it decides the radio defaults, which rows show, where focus goes and which branch
 * the withdrawal takes.
 */
package com.ixradex.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.database.table.Area;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.bank.SetPayPwdFragment;
import com.ixradex.fragment.pay.InputPayPwdDialog;
import com.ixradex.model.enums.EnumBankAccountType;
import com.ixradex.model.wallet.DepositCardViewModel;
import com.ixradex.model.wallet.UserWalletViewModel;
import com.ixradex.model.wallet.WithdrawRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.SetPayPwdDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuListSelectView;
import net.draberex.components.ExiuSelectViewBase;
import net.draberex.components.ExiuStringControl;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.BitmapUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ExiuDoubleWatcher;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.StringUtil;
import net.draberex.components.utils.ToastUtil;

public class BankKitingView extends ExiuEditView
{
    private Button mKitingBtn;

    /**
     * Taken from BaseMainActivity.getActivity() when the view is constructed; used for dp
     * conversion and for decoding the bank icons.
     */
    private BaseMainActivity mActivity;

    private ExiuStringControl mCityCtrl;

    private ExiuStringControl mBankName;
    
    /**
     * The first button means EnumBankAccountType.Private and the second means Public; the
     * listeners in findView keep exactly one of them checked.
     */
    private RadioButton mType1RB;
    private RadioButton mType2RB;

    private EditText mKitingAmount;

    /**
     * Filled only by chooseBankCity. mBankProvice is copied onto a new card and stays null if no
     * city was picked.
     */
    private String mBankCity, mBankProvice;
    
    /**
     * Read only in findView, so it must be set before doAfterViewReady for its description, timing
     * and fee text to appear.
     */
    private UserWalletViewModel mWalletViewModel;
    
    private RelativeLayout mBankTypeLayout;
    
    /**
     * Null until setFragment is called; it is used to open SetPayPwdFragment and to pop back after
     * a successful withdrawal, so it must be set before any of those taps.
     */
    private BaseFragment mBaseFragment;

    public BankKitingView(Context context)
    {
        super(context);
        init();
    }

    public BankKitingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    public void setFragment(BaseFragment fragment)
    {
        mBaseFragment = fragment;
    }
    
    public void setWalletViewModel(UserWalletViewModel wallet)
    {
        mWalletViewModel = wallet;
    }

    /**
     * These five keys are the same ones validateInput checks. Keys such as "bankAccount" match
     * DepositCardViewModel getters like getBankAccount.
     */
    private void init()
    {
        mActivity = BaseMainActivity.getActivity();
        m_ViewMap.put("bankUserName", R.id.bank_add_name);
        m_ViewMap.put("bankAccount", R.id.bank_add_card_no);
        m_ViewMap.put("city", R.id.bank_add_city);
        m_ViewMap.put("bankName", R.id.bank_add_type);
        m_ViewMap.put("branchName", R.id.bank_add_branch);
    }

    /**
     * findView runs before display, so the wallet texts, radio state and listeners are in place
     * before display restores values, hides rows and moves focus.
     */
    @Override
    protected void doAfterViewReady()
    {
        super.doAfterViewReady();
        findView();
        display();
    }

    private void findView()
    {
        mKitingBtn = (Button)findViewById(R.id.bank_kiting_btn);
        // The first matching app check picks the button colour; if none matches, the layout's own
        // background stays.
        if (Const.isAcr())
            mKitingBtn.setBackgroundDrawable(getResources().getDrawable(com.ixradex.exiucarowner.R.drawable.selector_btn_red));
        else if (Const.isCarOwner())
            mKitingBtn.setBackgroundDrawable(getResources().getDrawable(com.ixradex.exiucarowner.R.drawable.selector_btn_orange));
        else if (Const.isMer())
            mKitingBtn.setBackgroundDrawable(getResources().getDrawable(com.ixradex.exiucarowner.R.drawable.selector_btn_green));
        else if (Const.isExp())
            mKitingBtn.setBackgroundDrawable(getResources().getDrawable(com.ixradex.exiucarowner.R.drawable.selector_btn_blue));

        // Padding is applied after the background, because a new background drawable can change
        // the view's padding: 70dp on the sides and 10dp top and bottom.
        mKitingBtn.setPadding(ScreenUtil.dp2px(mActivity, 70), ScreenUtil.dp2px(mActivity, 10), ScreenUtil.dp2px(mActivity, 70),
                ScreenUtil.dp2px(mActivity, 10));
        mKitingBtn.setOnClickListener(onClickListener);

        // The city row, the bank row and the button all share onClickListener, which dispatches on
        // the view id.
        findViewById(R.id.bank_add_city_layout).setOnClickListener(onClickListener);
        mCityCtrl = (ExiuStringControl)findViewById(R.id.bank_add_city);
        mBankName = (ExiuStringControl)findViewById(R.id.bank_add_type);
        mBankTypeLayout = (RelativeLayout)findViewById(R.id.bank_add_type_layout);
        mBankTypeLayout.setOnClickListener(onClickListener);
        
        mType1RB = (RadioButton)findViewById(R.id.bank_type_1);
        mType2RB = (RadioButton)findViewById(R.id.bank_type_2);
        // Both a new card and a Private card check the first button. A Public card checks the
        // second. Any other account type keeps the layout's checked state.
        if(this.m_ViewModel == null)
        {
            mType1RB.setChecked(true);
            mType2RB.setChecked(false);
        }
        else if(((DepositCardViewModel)m_ViewModel).getAccountType().equals(EnumBankAccountType.Private))
        {
            mType1RB.setChecked(true);
            mType2RB.setChecked(false);
        }
        else if(((DepositCardViewModel)m_ViewModel).getAccountType().equals(EnumBankAccountType.Public))
        {
            mType1RB.setChecked(false);
            mType2RB.setChecked(true);
        }
        // Example trace: checking the second button fires its listener, which unchecks the first;
        // the first button's listener then sets the second to true. The second is already true, so
        // no further change fires and the chain stops.
        mType1RB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                mType2RB.setChecked(!isChecked);  
            }
        });
        mType2RB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                mType1RB.setChecked(!isChecked);
            }
        });

        // 提现描述，体现时间，提现手续费
        if(mWalletViewModel != null)
        {
            // An empty description hides its row. Without a wallet model only the description is
            // hidden, and the time and fee views keep their layout text.
            if(!TextUtils.isEmpty(mWalletViewModel.getWithdrawDesc()))
            {
                ((TextView)findViewById(R.id.bank_kiting_desc)).setText(mWalletViewModel.getWithdrawDesc());
            }
            else
            {
                ((TextView)findViewById(R.id.bank_kiting_desc)).setVisibility(View.GONE);
            }

            ((TextView)findViewById(R.id.bank_time)).setText(mWalletViewModel.getTplusHDesc());

            ((TextView)findViewById(R.id.bank_kiting_fee)).setText("手续费：" + mWalletViewModel.getWithDrawFee() + "元/笔");
        }
        else
        {
            ((TextView)findViewById(R.id.bank_kiting_desc)).setVisibility(View.GONE);
        }

        // The amount is read from this field only when the button is tapped and is parsed with
        // Double.valueOf.
        mKitingAmount = (EditText)findViewById(R.id.bank_kiting_amount);
        mKitingAmount.addTextChangedListener(new ExiuDoubleWatcher(mKitingAmount));
        
        controlPwdTip();
    }

    /**
     * The tip row shows only while the user has no payment password. Tapping it opens
     * SetPayPwdFragment. Each call wraps the tip's current text in a new SpannableString.
     */
    public void controlPwdTip()
    {
        RelativeLayout tipLayout = (RelativeLayout)findViewById(R.id.bank_kiting_tip_layout);
        TextView tipTv = (TextView)findViewById(R.id.bank_kiting_tip_tv);
        tipLayout.setVisibility(Const.getUSER().isHavePaymentPassword() ? View.GONE : View.VISIBLE);
        SpannableString span = new SpannableString(tipTv.getText());
        // The span colours the last six characters; for a 20-character tip it covers indexes 14 to
        // 20 in the main colour.
        span.setSpan(new ForegroundColorSpan(BaseMainActivity.getMainColor()), tipTv.getText().length() - 6, tipTv.getText().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipTv.setText(span);
        
        tipLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mBaseFragment.launch(true,SetPayPwdFragment.class);
            }
        });
    }

    /**
     * For an existing card the order matters: restore the values, then mask the card number, then
     * hide the rows. Focus and the keyboard are set in both modes.
     */
    private void display()
    {
        if (m_ViewModel != null)
        {
            restoreFromModel();
            extraDisplay();
            hidePartial();
        }

        displayImmByModel();
    }

    /**
     * With an existing card, the city, bank, branch and account-type rows and their four divider
     * lines are hidden. The name and card-number controls stay visible but cannot be edited.
     */
    private void hidePartial()
    {
        if (m_ViewModel != null)
        {
            findViewById(R.id.bank_add_city_layout).setVisibility(View.GONE);
            findViewById(R.id.bank_add_type_layout).setVisibility(View.GONE);
            findViewById(R.id.bank_add_branch_layout).setVisibility(View.GONE);
            findViewById(R.id.bank_radio_layout).setVisibility(View.GONE);

            findViewById(R.id.line_1).setVisibility(View.GONE);
            findViewById(R.id.line_2).setVisibility(View.GONE);
            findViewById(R.id.line_3).setVisibility(View.GONE);
            findViewById(R.id.line_4).setVisibility(View.GONE);

            // 编辑状態下，卡号和户名不能编辑
            findViewById(R.id.bank_add_name).setEnabled(false);
            findViewById(R.id.bank_add_card_no).setEnabled(false);
        }
    }

    /**
     * Must run after restoreFromModel; otherwise the restore would write the full account number
     * back over the masked one.
     */
    private void extraDisplay()
    {
        if (m_ViewModel != null)
        {
            // 编辑状態下，卡号处理*号
            ExiuStringControl card_no = (ExiuStringControl)findViewById(R.id.bank_add_card_no);
            card_no.setInputValue(UIHelper.handelBankAccount(((DepositCardViewModel)m_ViewModel).getBankAccount()));
        }
    }

    /**
     * doValidate returns a message for the first problem it reports across these five keys. A
     * non-empty message is toasted and blocks the withdrawal.
     */
    private boolean validateInput()
    {
        List<String> valList = new ArrayList<>();
        valList.add("bankUserName");
        valList.add("bankAccount");
        valList.add("city");
        valList.add("bankName");
        valList.add("branchName");

        String result = doValidate(valList);

        if (!StringUtil.isEmpty(result))
        {
            ToastUtil.showShort(result);
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: form fields, empty amount, then amount above zero. For example, "0.00"
     * parses to 0.0 and is rejected, while "12.5" passes. Only then does the code branch on
     * whether a card already exists.
     */
    private void buildModelToRequestKiting()
    {
        if (validateInput())
        {
            String trim = mKitingAmount.getText().toString().trim();
            if (TextUtils.isEmpty(trim))
            {
                ToastUtil.showShort("提现金额不能为空");
                return;
            }
            
            // The amount is boxed as a Double so the final value can travel through the password
            // dialog callback unchanged.
            final Double amount = Double.valueOf(trim);
            if (amount <= 0)
            {
                ToastUtil.showShort("提现金额必须大于0元");
                return;
            }
            
            if(this.m_ViewModel == null)    //没有账户，需要新建账户
            {
                // m_ViewModel is assigned only while saveToModel() fills it from the form, and the
                // cast below keeps this same object. It is null again afterwards, so a tap that ends
                // without a withdrawal (no pay password, or the dialog closed) leaves the form new.
                this.m_ViewModel = new DepositCardViewModel();
                final DepositCardViewModel model = (DepositCardViewModel)m_ViewModel;
                saveToModel();
                this.m_ViewModel = null;

                // User id, province and account type are not in m_ViewMap, so they are set by hand
                // after saveToModel.
                model.setUserId(Const.getUSER().getUserId());
                model.setProvince(mBankProvice);
                EnumBankAccountType type = mType1RB.isChecked() ?  EnumBankAccountType.Private : EnumBankAccountType.Public;
                model.setAccountType(type);
                
                // Without a payment password no withdrawal is attempted; the user is only offered
                // to set a password.
                if(Const.getUSER().isHavePaymentPassword())
                {
                    showInputPwdDialog(true,model, amount);
                }
                else
                {
                    showSetPayPwdDialog();
                }
            }
            else
            { //已经存在银行卡，直接提现
                // The existing card model is sent as is. Passing false means the network callbacks
                // leave m_ViewModel untouched.
                if(Const.getUSER().isHavePaymentPassword())
                {
                    showInputPwdDialog(false,((DepositCardViewModel)m_ViewModel), amount);
                }
                else
                {
                    showSetPayPwdDialog();
                }
            }
        }
    }

    /**
     * The dialog shows the amount, and its callback receives the typed password. initModelIsNull
     * is passed through unchanged, so requestKiting knows whether the card was built from the
     * form.
     */
    private void showInputPwdDialog(final boolean initModelIsNull,final DepositCardViewModel model,final Double amount)
    {
        new InputPayPwdDialog(BaseMainActivity.getActivity()).show("提现金额", amount, new InputPayPwdDialog.OnInputFinishListenerIml()
        {
            @Override
            public void onInputFinish(String psw)
            {
                requestKiting(initModelIsNull,model,amount,psw);
            }
        });
    }

    /**
     * Confirming launches SetPayPwdFragment through mBaseFragment. Declining does nothing, and the
     * entered amount stays in place.
     */
    private void showSetPayPwdDialog()
    {
        new SetPayPwdDialog(BaseMainActivity.getActivity()).show(getContext().getString(com.ixradex.exiucarowner.R.string.desc_set_pay_pwd),
                new SetPayPwdDialog.SetPayPwdListener()
                {
                    @Override
                    public void confirm()
                    {
                        mBaseFragment.launch(true, SetPayPwdFragment.class);
                    }
                });
    }
    
    /**
     * Sends the amount, card and password in a single WithdrawRequest. For a card built from the
     * form, both outcomes leave m_ViewModel null, so the form stays in new-card mode.
     */
    private void requestKiting(final boolean initModelIsNull,DepositCardViewModel model,final Double amount,String psw)
    {
        WithdrawRequest request = new WithdrawRequest();
        request.setAmount(amount);
        request.setBankCard(model);
        request.setPaymentPassword(psw);
        ExiuNetWorkFactory.getInstance().walletWithdraw(request, new ExiuCallBack<Void>()
        {
            @Override
            public void onSuccess(Void result)
            {
                ToastUtil.showShort("提现成功");
                
                if(initModelIsNull)
                {
                	m_ViewModel = null;
                	// Only the new-card path broadcasts this action through LocalBroadcastManager,
                	// so receivers registered for "BANK_ACCOUNT_LIST" in this process can reload
                	// the card list.
                	Intent intent = new Intent("BANK_ACCOUNT_LIST");
            		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
                
                showKitingSuccessDialog(amount);
            }
            
            @Override
            public void onFailure()
            {
                // The base callback's failure handling runs first, before the form state is reset.
                super.onFailure();
                if(initModelIsNull)
                {
                	m_ViewModel = null;
                }
            }
        });
    }

    /**
     * The amount is shown with Double's string form; for example, 100 becomes "￥100.0" and 12.5
     * becomes "￥12.5".
     */
    private void showKitingSuccessDialog(double d)
    {
        final BaseHeaderDialog dialog = new BaseHeaderDialog(BaseMainActivity.getActivity(), com.ixradex.exiucarowner.R.style.Transparent);
        LinearLayout view = (LinearLayout)View.inflate(BaseMainActivity.getActivity(), R.layout.dialog_account_balance_withdraw, null);
        TitleHeader header = (TitleHeader)view.findViewById(net.draberex.R.id.header);
        header.setTitle("充值详情");
        ((ImageView)view.findViewById(R.id.bank_success_img)).setBackgroundDrawable(getResources().getDrawable(R.drawable.cash));
        ((TextView)view.findViewById(R.id.bank_success_amount_title)).setText("提现金额： ");
        ((TextView)view.findViewById(R.id.balance)).setText("￥" + d);

        Button finish = (Button)view.findViewById(R.id.finish);
        finish.setBackgroundResource(BaseMainActivity.getCommonCornerBtBgr());
        // Finish closes the dialog and then pops the fragment stack, leaving the withdrawal
        // screen.
        finish.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                mBaseFragment.popStack();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }
    
    /**
     * The picker returns "province,city". For example, "广东,广州" gives province 广东 and city 广州. If
     * the second part is 市辖区 or 县, the province name is used as the city, so "北京,市辖区" gives city
     * 北京. A value without a comma sets both to it. An empty result changes nothing. Parts after
     * the second are ignored.
     */
    private void chooseBankCity()
    {
        final IExiuSelectView.SelectItemModel mCityModel = Area.getSelectModel2();
        ExiuSelectViewBase.buildSelectView(BaseMainActivity.getActivity(), mCityModel, new IExiuSelectView.ISelectDone()
        {
            @Override
            public void selectDone(boolean flag)
            {
                String result = mCityModel.getSelectedValues();
                if (!TextUtils.isEmpty(result))
                {
                    if (result.contains(","))
                    {
                        String[] all = result.split(",");
                        if (all[1].equals("市辖区") || all[1].equals("县"))
                        {
                            mBankCity = all[0];
                        }
                        else
                        {
                            mBankCity = all[1];
                        }

                        mBankProvice = all[0];

                    }
                    else
                    {
                        mBankCity = mBankProvice = result;
                    }
                    // Only the city is shown in the control; the province is kept in mBankProvice
                    // for the card model.
                    mCityCtrl.setText(mBankCity);
                }
            }
        });
    }
    
    /**
     * The picker is single-select, and whatever getSelectedValues returns is written into the bank
     * control.
     */
    private void chooseBank()
    {
        final IExiuSelectView.SelectItemModel bankModel = getBankModel();
        ExiuSelectViewBase.buildSelectView(BaseMainActivity.getActivity(), bankModel, new IExiuSelectView.ISelectDone()
        {
            @Override
            public void selectDone(boolean falg)
            {
                String result = bankModel.getSelectedValues();
                mBankName.setText(result);
            }
        });
    }

    /**
     * Builds a fresh model on each call and decodes all twelve icons again. Children keep the
     * insertion order shown here, each with its bank name as the node and its icon. Selection is
     * single, with the main colour on the header.
     */
    public IExiuSelectView.SelectItemModel getBankModel()
    {
        IExiuSelectView.SelectItemModel outModel = new IExiuSelectView.SelectItemModel();
        List<BankModel> bankModels = new ArrayList<BankModel>();
        List<IExiuSelectView.SelectItemModel> childModelList = new ArrayList<IExiuSelectView.SelectItemModel>();
        bankModels.add(new BankModel(BitmapUtil.getBitmapFromResources(mActivity, com.ixradex.exiucarowner.R.drawable.gs), "工商银行"));
        bankModels.add(new BankModel(BitmapUtil.getBitmapFromResources(mActivity, com.ixradex.exiucarowner.R.drawable.ny), "农业银行"));
        bankModels.add(new BankModel(BitmapUtil.getBitmapFromResources(mActivity, com.ixradex.exiucarowner.R.drawable.zs), "招商银行"));
        bankModels.add(new BankModel(BitmapUtil.getBitmapFromResources(mActivity, com.ixradex.exiucarowner.R.drawable.js), "建设银行"));
        bankModels.add(new BankModel(BitmapUtil.getBitmapFromResources(mActivity, com.ixradex.exiucarowner.R.drawable.jt), "交通银行"));
        bankModels.add(new BankModel(BitmapUtil.getBitmapFromResources(mActivity, com.ixradex.exiucarowner.R.drawable.pa), "平安银行"));
        bankModels.add(new BankModel(BitmapUtil.getBitmapFromResources(mActivity, com.ixradex.exiucarowner.R.drawable.zx), "中信银行"));
        bankModels.add(new BankModel(BitmapUtil.getBitmapFromResources(mActivity, com.ixradex.exiucarowner.R.drawable.pf), "浦发银行"));
        bankModels.add(new BankModel(BitmapUtil.getBitmapFromResources(mActivity, com.ixradex.exiucarowner.R.drawable.gf), "广发银行"));
        bankModels.add(new BankModel(BitmapUtil.getBitmapFromResources(mActivity, com.ixradex.exiucarowner.R.drawable.gd), "光大银行"));
        bankModels.add(new BankModel(BitmapUtil.getBitmapFromResources(mActivity, com.ixradex.exiucarowner.R.drawable.ms), "民生银行"));
        bankModels.add(new BankModel(BitmapUtil.getBitmapFromResources(mActivity, com.ixradex.exiucarowner.R.drawable.bj), "北京银行"));
        for (int i = 0; i < bankModels.size(); i++)
        {
            BankModel bank = bankModels.get(i);
            IExiuSelectView.SelectItemModel itemModel = new IExiuSelectView.SelectItemModel();
            itemModel.setNode(bank.getName());
            itemModel.setBitmap(bank.getBitmap());
            childModelList.add(itemModel);
        }
        outModel.setiExiuSelectViewClass(ExiuListSelectView.class);
        outModel.setChildList(childModelList);
        outModel.setMulti(false);
        outModel.setHeadTitle("所属银行");
        outModel.setHeaderColor(BaseMainActivity.getMainColor());
        return outModel;
    }

    /**
     * A new card puts focus on the account-holder name, while an existing card goes straight to
     * the amount. The keyboard is then requested in both cases.
     */
    private void displayImmByModel()
    {
        if (m_ViewModel == null)
        {
            ExiuStringControl nameCtrl = (ExiuStringControl)findViewById(R.id.bank_add_name);
            nameCtrl.requestFocus();
            nameCtrl.requestFocusFromTouch();
        }
        else
        {
            EditText amountCtrl = (EditText)findViewById(R.id.bank_kiting_amount);
            amountCtrl.requestFocus();
            amountCtrl.requestFocusFromTouch();
        }
        initImm();
    }

    /**
     * One-shot Timer: after 300 ms the task asks for the soft keyboard on the timer's own thread.
     * It then cancels the timer so that the thread ends.
     */
    private void initImm()
    {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                CommonUtil.showImm(BaseMainActivity.getActivity());
                timer.cancel();
            }
        };

        timer.schedule(task, 300);
    }

    /**
     * Pairs an icon with a bank name; used only while getBankModel builds the picker items.
     */
    private class BankModel
    {
        public BankModel(Bitmap bitmap, String name)
        {
            super();
            this.bitmap = bitmap;
            this.name = name;
        }

        private Bitmap bitmap;
        private String name;

        public Bitmap getBitmap()
        {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap)
        {
            this.bitmap = bitmap;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }
    }

    /**
     * Ids other than the three checked here are ignored. The field is created during construction,
     * before init and long before findView attaches it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.bank_add_city_layout)
            {
                chooseBankCity();
            }
            else if (id == R.id.bank_add_type_layout)
            {
                chooseBank();
            }
            else if (id == R.id.bank_kiting_btn)
            {
                buildModelToRequestKiting();
            }
        }
    };

}
