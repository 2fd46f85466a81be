/*
 * A form control that shows a chosen address and opens a map dialog to pick a new one. The styled
 * attribute read in the constructor decides, in initView, whether the control inflates its own
 * layout or looks up the text fields and map icon among its existing children. Tapping the map
 * icon, or the whole control once setTextEditable(false) is called, builds an
 * ExiuBaiDuMapPoolingDriveView inside a Dialog. That view's callback writes the picked BaiDuData
 * back into the shared fields mAddress, mCity, mLatLng and baiDuData, then notifies the two
 * optional listeners. initView must run before setEditable, setInputValue or getInputValue,
 * because those use the views it finds.
 */
package net.draberex.components.mapview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.ixradex.R;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

public class ExiuBaiDuMapSelectAddressCtr  extends LinearLayout implements IExiuControl<BaiDuData> {
    private IValiator validator;
    private EditText selectMarkTextView;
    private TextView selectMarkTextView_tv;
    private ImageView mapMarkView;
    private View selectMarkView;
    private int headerColor=0;
    private Dialog dialog;
    /**
     * Starts as an empty object, so getInputValue has something to fill even if the user never
     * picks a place.
     */
    private BaiDuData baiDuData=new BaiDuData();
    private ExiuBaiDuMapPoolingDriveView baiDuMapView;
    private ICtrlSelectDone mCtrlSelectDone;
    private String mCity;
    private LatLng mLatLng;
    /**
     * Layout mode read from the currency_type attribute: 0 inflates a layout into this control, 1
     * uses this control's own children. It defaults to 0 when the attribute is absent.
     */
    private int Type;
    private IctrSelectObject ictrSelectObject;
    public ExiuBaiDuMapSelectAddressCtr(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CurrencyType, 0, 0);
        Type = typedArray.getInt(R.styleable.CurrencyType_currency_type, 0);
        // The TypedArray is recycled once the single value has been read, and it is not used after
        // this.
        typedArray.recycle();

    }

    private String mAddress;
    @SuppressLint("InflateParams")
    public void initView(LatLng latLng,int color,String city,String address){
        this.mLatLng=latLng;
        this.mCity=city;
        this.headerColor =color;
        // The fixed placeholder address is stored as null, so the map dialog opens with no
        // address. The text fields below still show the raw address argument, placeholder
        // included.
        if("市中心".equals(address)){
            this.mAddress=null;
        }else{
            this.mAddress=address;
        }
        switch (Type){
            case 0:
                selectMarkView = LayoutInflater.from(getContext()).inflate(R.layout.component_select_baidu_mark, null);
                // Old children are removed before adding, so calling initView again replaces the
                // inflated layout instead of stacking a second copy.
                removeAllViews();
                addView(selectMarkView);
                break;
            case 1:
                // In mode 1 the views are looked up in this layout itself, so they must already be
                // present, for example declared as children in XML.
                selectMarkView=this;
                break;
        }

        selectMarkTextView= (EditText) selectMarkView.findViewById(R.id.vLocationPoint);
        selectMarkTextView_tv= (TextView) selectMarkView.findViewById(R.id.vLocationPoint_tv);
        // The read-only TextView starts hidden and the EditText is shown. setTextEditable(false)
        // swaps the two.
        selectMarkTextView_tv.setVisibility(GONE);
        selectMarkTextView.setText(address);
        selectMarkTextView_tv.setText(address);
        mapMarkView= (ImageView) selectMarkView.findViewById(R.id.image);
        mapMarkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each tap builds a fresh dialog and map view. The dialog and baiDuMapView fields
                // always point at the latest ones, and the callbacks below read them.
                dialog=new Dialog(getContext(),R.style.Transparent);
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view =inflater.inflate(R.layout.component_baidumap_mack, null);
                baiDuMapView= (ExiuBaiDuMapPoolingDriveView) view.findViewById(R.id.selectMackbaiduMapView);
                // The current city, point and address are passed in, so after a pick the next
                // dialog opens at the previous choice.
                baiDuMapView.initView(dialog,headerColor,mCity,mLatLng,mAddress);
                baiDuMapView.setAddressDateListener(new ExiuBaiDuMapPoolingDriveView.ThrowPoolDriveDateListener() {
                    @Override
                    public void postAddressData(BaiDuData baiDuData1) {
                        // The dialog closes on every callback. A null result leaves all stored
                        // values and the displayed text unchanged.
                        dialog.dismiss();
                        if (baiDuData1!=null ) {
                            mAddress=baiDuData1.getName();
                            mCity=baiDuData1.getCity();
                            baiDuData=baiDuData1;
                            mLatLng=baiDuData1.getmLatLng();
                            selectMarkTextView.setText(baiDuData1.getName());
                            selectMarkTextView_tv.setText(baiDuData1.getName());
                            if(mCtrlSelectDone!=null)
                                mCtrlSelectDone.selectDone(true);
                            if(ictrSelectObject!=null){
                                ictrSelectObject.selectBaiduDate(baiDuData1);
                            }
                        }
                    }
                });
                dialog.setContentView(view);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // When the dialog closes, the embedded map is torn down by running resume,
                        // then pause, then destroy on it.
                        baiDuMapView.onResumeMap();
                        baiDuMapView.onPauseMap();
                        baiDuMapView.onDestoryMap();
                    }
                });
            }
        });
    }
    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

    }
    @Override
    public void cleanInput() {

    }
    @Override
    public void setEditable(boolean editable) {
        // When not editable, the text is disabled and the map icon is hidden, so the picker cannot
        // be opened from the icon.
        selectMarkTextView.setEnabled(editable);
        if(editable){
            mapMarkView.setVisibility(VISIBLE);
        }else{
            mapMarkView.setVisibility(GONE);
        }
    }

    public void setTextEditable(boolean editable) {

        // Only false has an effect. Passing true changes nothing, including any click listener set
        // earlier. Before initView the null check makes this a no-op.
        if(!editable){
            if(selectMarkTextView!=null){
                selectMarkTextView.setVisibility(GONE);
                selectMarkTextView_tv.setVisibility(VISIBLE);
                // The listener goes on the whole control, so tapping anywhere opens the same
                // picker flow that initView attaches to the icon.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog=new Dialog(getContext(),R.style.Transparent);

                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        View view =inflater.inflate(R.layout.component_baidumap_mack, null);
                        baiDuMapView=   (ExiuBaiDuMapPoolingDriveView) view.findViewById(R.id.selectMackbaiduMapView);
                        baiDuMapView.initView(dialog,headerColor,mCity,mLatLng,mAddress);
                        baiDuMapView.setAddressDateListener(new ExiuBaiDuMapPoolingDriveView.ThrowPoolDriveDateListener() {
                            @Override
                            public void postAddressData(BaiDuData baiDuData1) {
                                dialog.dismiss();
                                if (baiDuData1!=null ) {
                                    mAddress=baiDuData1.getName();
                                    mCity=baiDuData1.getCity();
                                    baiDuData=baiDuData1;
                                    mLatLng=baiDuData1.getmLatLng();
                                    selectMarkTextView.setText(baiDuData1.getName());
                                    selectMarkTextView_tv.setText(baiDuData1.getName());
                                    if(mCtrlSelectDone!=null)
                                        mCtrlSelectDone.selectDone(true);
                                    if(ictrSelectObject!=null){
                                        ictrSelectObject.selectBaiduDate(baiDuData1);
                                    }
                                }
                            }
                        });
                        dialog.setContentView(view);
                        dialog.show();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                baiDuMapView.onResumeMap();
                                baiDuMapView.onPauseMap();
                                baiDuMapView.onDestoryMap();
                            }
                        });
                    }
                });
            }

        }


    }

    @Override
    public void setValiator(IValiator validator) {
        this.validator=validator;
    }

    @Override
    public String validateCtrlInput() {
        String  result=null;
        // Returns the validator's message, or null when there is no validator or it reports
        // nothing.
        if(validator!=null&&validator.validateInput()!=null){
            result=validator.validateInput();
        }

        return result;
    }
    public void setInputValue(BaiDuData value) {
        this.baiDuData=value;
        // Shows the value's address field, whereas a map pick displays the name. A null value is
        // not handled here.
        this.selectMarkTextView.setText(baiDuData.getAddress());
    }
    public BaiDuData getInputValue() {
        // The current text overwrites the stored address before returning, so manual edits win
        // over the picked address. The stored object itself is returned.
        baiDuData.setAddress(selectMarkTextView.getText().toString());
        return baiDuData;
    }

    public interface ICtrlSelectDone{
        void selectDone(boolean isSelect);
    }
    public ICtrlSelectDone getCtrlSelectDone() {
        return mCtrlSelectDone;
    }

    public void setCtrlSelectDone(ICtrlSelectDone mCtrlSelectDone) {
        this.mCtrlSelectDone = mCtrlSelectDone;
    }

    public void setIctrSelectObject(IctrSelectObject ictrSelectObject){
        this.ictrSelectObject=ictrSelectObject;
    }

    public interface IctrSelectObject{
        void selectBaiduDate(BaiDuData baiDuData1);
    }
}
