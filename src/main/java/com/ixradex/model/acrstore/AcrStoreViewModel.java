/*
 * Holds the full store record used by the edit, detail and map screens: identity, business
 * categories, location, contacts, opening hours, picture lists, login credentials and complaint or
 * appeal data. Contact numbers, opening hours and credentials are each kept both as separate parts
 * and as one joined string. The joined getters rebuild the string from the parts, and the joined
 * setters split it back into the parts. Photo lists are filled from UI bitmaps through
 * BitmapHelper. The class serves two map interfaces: IMapdataMode for routes (start from
 * setMyLocate, end at the store) and BaiDuMapView.IMapdataMode (lat, lng and name). Latitude,
 * longitude and address start as LBSInfo's current values when the object is created.
 */
package com.ixradex.model.acrstore;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.ixradex.component.BaiDuMapView;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.util.BitmapHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.StringHelper;
import com.socks.library.KLog;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.Exiu2LevelSelectView;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.baidumap.EXGeoPoint;
import net.draberex.components.mapview.BaiDuData;
import net.draberex.components.mapview.IMapdataMode;
import net.draberex.components.utils.StringUtil;

public class AcrStoreViewModel implements IMapdataMode, BaiDuMapView.IMapdataMode {

	private String className = getClass().getName();
	
	private Integer acrStoreId;
	
	/**
	 * Starts with the same literal as sltMainBusiness, so a new store shows a name before the user
	 * enters one.
	 */
	private String name ="汽保工具";
	
	/**
	 * Cache for getExGeoPoint, which rebuilds it whenever both coordinates are non-null. In that
	 * case a value passed to setExGeoPoint is replaced on the next get.
	 */
	private EXGeoPoint exGeoPoint;
    private Integer acrMarketId;
    /**市场名称*/
	private String acrMarketName;
    private String source;
    private boolean isMarked;
    /**是否可以发布特价商品*/
    private boolean canPublishSpecialAcrProduct;
    /**是否可以编辑零售充电系数*/
    private boolean canEditRetailChargeCoefficient;
    /**
     * 经营类别,汽保市场门店属于汽车零件类
     */
    private Byte mainStoreTypeId;

    /**
     * 二级营销类别,空表示汽车零件;可多选
     */
    private Byte secondStoreTypeId;
    
    /**
     * Feeds getMainCategorie through StringHelper.mainCategories.
     */
    private String sltMainBusiness = "汽保工具";

    private String sltSecondBusiness;
    
    /**
     * 所属区县代码
     */
    private String areaCode;

    /**
     * 所属区县名字
     */
    private String areaName;

    /**
     * 门店经纬度，不能有空值
     */
    private Double latitude = LBSInfo.getInstance().getLatitude();

    private Double longitude = LBSInfo.getInstance().getLongitude();

    /**
     * 门店联系人
     */
    private String contact;

    /**
     * 门店联系手机号码, 中间使用逗号分隔，最多三个联系人
     */
    private String contactTel;
    
    /**
     * contactTel1 to contactTel3 are the slots behind the joined contactTel string. getContactTel
     * and setContactTel convert between the two forms.
     */
    private String contactTel1;
    
    private String contactTel2;
    
    private String contactTel3;

    /**
     * 门店联系手机号码, 中间使用逗号分隔，最多三个手机号码
     */
    private String contactMobile;
    
    /**
     * contactMobile1 to contactMobile3 are the slots behind the joined contactMobile string.
     */
    private String contactMobile1;
    
    private String contactMobile2;
    
    private String contactMobile3;

    private String address = LBSInfo.getInstance().getAddrStr();

    /**
     * 开始营业时间
     */
    private String openStartTime;

    /**
     * 结束营业时间
     */
    private String openEndTime;

    /**
     * 营业时间,公式：开始营业时间+"#"+结束营业时间，如 08:10:15#18:55:22 
     */
    private String openTime;

	/**
     * 营业执照图片
     */
    private List<PicStorage> businessLicencesPicPath = new ArrayList<PicStorage>();

    /**
     * 门店负责人证件图片
     */
    private List<PicStorage> ownerIdentityPicPath = new ArrayList<PicStorage>();
    
    public List<PicStorage> getStorePicsForCtrl(){
		return storePics;
	}

	/**
	 * Passes the existing storePics list to BitmapHelper as the target, tagged AutoParts_Store.
	 * The field is not reassigned, so a reference from getStorePicsForCtrl stays the same list.
	 */
	public void setStorePicsForCtrl(List<PicStorage> bitmapList){
		
		BitmapHelper.convertExiuBitmap2PicStorage(bitmapList,storePics,EnumUploadPicType.AutoParts_Store);
		
	}
	
	public List<PicStorage> getBusinessLicencesForCtrl(){
		return businessLicencesPicPath;
	}

	/**
	 * Business licences use the AutoParts_StoreAuthen upload type, as owner identity pictures do.
	 * Store photos and icons use AutoParts_Store.
	 */
	public void setBusinessLicencesForCtrl(List<PicStorage> bitmapList){
		
		BitmapHelper.convertExiuBitmap2PicStorage(bitmapList,businessLicencesPicPath,EnumUploadPicType.AutoParts_StoreAuthen);
		
	}
	
	/**
	 * The result comes from sltMainBusiness through StringHelper.mainCategories, not from the
	 * mainCategorie field that setMainCategorie writes. The value is also logged at warning level
	 * on every call.
	 */
	public String getMainCategorie() {
		
		KLog.w("ff","--------sltMainBusiness-------"+sltMainBusiness);
		
		return StringHelper.mainCategories(sltMainBusiness);
	}
	
	public void setMainCategorie(String mainCategorie) {
		this.mainCategorie = mainCategorie;
	}
	
	public List<PicStorage> getOwnerIdentityForCtrl(){
		return ownerIdentityPicPath;
	}

	public void setOwnerIdentityForCtrl(List<PicStorage> bitmapList){
		
		BitmapHelper.convertExiuBitmap2PicStorage(bitmapList,ownerIdentityPicPath,EnumUploadPicType.AutoParts_StoreAuthen);
		
	}
	
	public List<PicStorage> getStoreTypeIconPicForCtrl(){
		return storeTypeIconPic;
	}

	/**
	 * Store-type icons are converted with the AutoParts_Store upload type into the existing
	 * storeTypeIconPic list.
	 */
	public void setStoreTypeIconPicForCtrl(List<PicStorage> bitmapList){
		
		BitmapHelper.convertExiuBitmap2PicStorage(bitmapList,storeTypeIconPic,EnumUploadPicType.AutoParts_Store);
	}
    /**
     * 经充传真电话
     */
    private String fax;
 
    private String mainCategorie;
    /**
     * 主营类别信息
     */
    private String mainCategoryDesc;

    private List<PicStorage> storePics = new ArrayList<PicStorage>();
    

    /**
     * 所有者Id(对应Account系统的账户Id),未被认领时为空
     */
    private Integer storeOwnerId;

    /**
     * 距当前定位地址的距离，单位KM
     */
    private String distance;
    
    private boolean isRegComplete;
    private String applyStatus;
    private Integer dataTypistId;
    private Timestamp createDate;
    private int score;
    private String remark;
    /**
     * 店铺图标
     */
    private List<PicStorage> storeTypeIconPic = new ArrayList<PicStorage>();
    /**
     * 认领用户
     */
    private UserViewModel ownStoreUser;
    
    public UserViewModel getOwnStoreUser() {
		return ownStoreUser;
	}

	public void setOwnStoreUser(UserViewModel ownStoreUser) {
		this.ownStoreUser = ownStoreUser;
	}

	private String userName;
    private String password;
    
    /**
     * Returns the first mobile slot that is neither null nor "", checked in order 1, 2, 3. For
     * example, mobile1 "" and mobile2 "139" give "139". If all three are empty it returns "",
     * never null. The landline slots are not consulted.
     */
    public String Telphone(){
    	String tel = "";
    	if(contactMobile1!=null && !contactMobile1.equals("")){
    		tel = contactMobile1;
    	}else if(contactMobile2!=null && !contactMobile2.equals("")){
    		tel = contactMobile2;
    	}else if(contactMobile3!=null && !contactMobile3.equals("")){
    		tel = contactMobile3;
    	}
    	return tel;
    }
    
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Integer getAcrStoreId() {
		return acrStoreId;
	}

	public void setAcrStoreId(Integer acrStoreId) {
		this.acrStoreId = acrStoreId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAcrMarketId() {
		return acrMarketId;
	}

	public void setAcrMarketId(Integer acrMarketId) {
		this.acrMarketId = acrMarketId;
	}
	
	public boolean isCanPublishSpecialAcrProduct() {
		return canPublishSpecialAcrProduct;
	}

	public void setCanPublishSpecialAcrProduct(boolean canPublishSpecialAcrProduct) {
		this.canPublishSpecialAcrProduct = canPublishSpecialAcrProduct;
	}
	

	public boolean isCanEditRetailChargeCoefficient() {
		return canEditRetailChargeCoefficient;
	}

	public void setCanEditRetailChargeCoefficient(boolean canEditRetailChargeCoefficient) {
		this.canEditRetailChargeCoefficient = canEditRetailChargeCoefficient;
	}
	
	/**市场名称*/
	public String getAcrMarketName() {
		return acrMarketName;
	}

	public void setAcrMarketName(String acrMarketName) {
		this.acrMarketName = acrMarketName;
	}
	
	public Byte getMainStoreTypeId() {
		return mainStoreTypeId;
	}

	public void setMainStoreTypeId(Byte mainStoreTypeId) {
		this.mainStoreTypeId = mainStoreTypeId;
		
	}

	public Byte getSecondStoreTypeId() {
		return secondStoreTypeId;
	}

	public void setSecondStoreTypeId(Byte secondStoreTypeId) {
		this.secondStoreTypeId = secondStoreTypeId;
	}
	
	public String getSltMainBusiness() {
		return sltMainBusiness;
	}

	public void setSltMainBusiness(String sltMainBusiness) {
		this.sltMainBusiness = sltMainBusiness;
	}

	public String getSltSecondBusiness() {
		return sltSecondBusiness;
	}

	public void setSltSecondBusiness(String sltSecondBusiness) {
		this.sltSecondBusiness = sltSecondBusiness;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
		
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	
	public String getContactMobile1() {
		return contactMobile1;
	}

	public void setContactMobile1(String contactMobile1) {
		this.contactMobile1 = contactMobile1;
	}

	public String getContactMobile2() {
		return contactMobile2;
	}

	public void setContactMobile2(String contactMobile2) {
		this.contactMobile2 = contactMobile2;
	}

	public String getContactMobile3() {
		return contactMobile3;
	}

	public void setContactMobile3(String contactMobile3) {
		this.contactMobile3 = contactMobile3;
	}

	public String getContactTel1() {
		return contactTel1;
	}

	public void setContactTel1(String contactTel1) {
		this.contactTel1 = contactTel1;
	}

	public String getContactTel2() {
		return contactTel2;
	}

	public void setContactTel2(String contactTel2) {
		this.contactTel2 = contactTel2;
	}

	public String getContactTel3() {
		return contactTel3;
	}

	public void setContactTel3(String contactTel3) {
		this.contactTel3 = contactTel3;
	}


	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOpenStartTime() {
		return openStartTime;
	}

	public void setOpenStartTime(String openStartTime) {
		this.openStartTime = openStartTime;
	}

	public String getOpenEndTime() {
		return openEndTime;
	}

	public void setOpenEndTime(String openEndTime) {
		this.openEndTime = openEndTime;
	}

	public List<PicStorage> getBusinessLicencesPicPath() {
		return businessLicencesPicPath;
	}

	public void setBusinessLicencesPicPath(
			List<PicStorage> businessLicencesPicPath) {
		this.businessLicencesPicPath = businessLicencesPicPath;
	}

	public List<PicStorage> getOwnerIdentityPicPath() {
		return ownerIdentityPicPath;
	}

	public void setOwnerIdentityPicPath(List<PicStorage> ownerIdentityPicPath) {
		this.ownerIdentityPicPath = ownerIdentityPicPath;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getMainCategoryDesc() {
		return mainCategoryDesc;
	}

	public void setMainCategoryDesc(String mainCategoryDesc) {
		this.mainCategoryDesc = mainCategoryDesc;
	}

	public List<PicStorage> getStorePics() {
		return storePics;
	}

	public void setStorePics(List<PicStorage> storePics) {
		this.storePics = storePics;
	}

	public Integer getStoreOwnerId() {
		return storeOwnerId;
	}

	public void setStoreOwnerId(Integer storeOwnerId) {
		this.storeOwnerId = storeOwnerId;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public boolean isRegComplete() {
		return isRegComplete;
	}

	public void setRegComplete(boolean isRegComplete) {
		this.isRegComplete = isRegComplete;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Integer getDataTypistId() {
		return dataTypistId;
	}

	public void setDataTypistId(Integer dataTypistId) {
		this.dataTypistId = dataTypistId;
	}

	public Timestamp getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}


	/**
	 * The point is rebuilt from latitude and longitude on each call when both are set. Otherwise
	 * the last stored exGeoPoint is returned, which may be null.
	 */
	public EXGeoPoint getExGeoPoint() {
		if(latitude!= null && longitude!= null){
			exGeoPoint = new EXGeoPoint();
			exGeoPoint.setLat(latitude);
			exGeoPoint.setLng(longitude);
		}
		return exGeoPoint;
	}

	public void setExGeoPoint(EXGeoPoint exGeoPoint) {
		this.exGeoPoint = exGeoPoint;
	}

	public List<PicStorage> getStoreTypeIconPic() {
		return storeTypeIconPic;
	}

	public void setStoreTypeIconPic(List<PicStorage> storeTypeIconPic) {
		this.storeTypeIconPic = storeTypeIconPic;
	}
	
	/**
	 * Each slot that StringUtil.isEmpty does not flag is appended with a trailing comma, and the
	 * result is also written back to contactTel. For example, slots "a", "", "c" give "a,c,", and
	 * the empty slot disappears from the string.
	 */
	public String getContactTel() {
		contactTel = (StringUtil.isEmpty(getContactTel1())?"":getContactTel1()+",")+
				(StringUtil.isEmpty(getContactTel2())?"":getContactTel2()+",")+
				(StringUtil.isEmpty(getContactTel3())?"":getContactTel3()+",");
		return contactTel;
	}

	/**
	 * All three slots are cleared first, so slots not covered by the new string end up "". Pieces
	 * after the third are ignored, and a null argument throws at split. String.split drops
	 * trailing empty pieces, so "a,c," fills slot1 "a" and slot2 "c". "a,,c" instead fills slot1
	 * "a", slot2 "" and slot3 "c".
	 */
	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
		setContactTel1("");
		setContactTel2("");
		setContactTel3("");
		String[] tels = contactTel.split(",");
		for(int i=0;i<tels.length;i++){
			if(i==0){
				setContactTel1(tels[0]);
			}else if(i==1){
				setContactTel2(tels[1]);
			}else if(i==2){
				setContactTel3(tels[2]);
			}
		}
	}

	/**
	 * Same joining rule as getContactTel: mobiles "x", "y", "" give "x,y,", which is also stored
	 * into contactMobile.
	 */
	public String getContactMobile() {
		contactMobile = (StringUtil.isEmpty(getContactMobile1())?"":getContactMobile1()+",")+
				(StringUtil.isEmpty(getContactMobile2())?"":getContactMobile2()+",")+
				(StringUtil.isEmpty(getContactMobile3())?"":getContactMobile3()+",");
		return contactMobile;
	}

	/**
	 * Mirrors setContactTel for the mobile slots: it clears all three, then fills them in order
	 * from the comma-split pieces.
	 */
	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
		setContactMobile1("");
		setContactMobile2("");
		setContactMobile3("");
		String[] mobiles = contactMobile.split(",");
		for(int i=0;i<mobiles.length;i++){
			if(i==0){
				setContactMobile1(mobiles[0]);
			}else if(i==1){
				setContactMobile2(mobiles[1]);
			}else if(i==2){
				setContactMobile3(mobiles[2]);
			}
		}
	}
	
	/**
	 * An empty start or end falls back to 08:00:00 or 18:00:00. For example, start "09:30:00" with
	 * no end gives "09:30:00#18:00:00". The result is also stored in openTime.
	 */
	public String getOpenTime() {
		String openStime = StringUtil.isEmpty(getOpenStartTime())?"08:00:00":getOpenStartTime();
		String openEtime = StringUtil.isEmpty(getOpenEndTime())?"18:00:00":getOpenEndTime();
		openTime = openStime+"#"+openEtime;
		return openTime;
	}

	/**
	 * Empty text or text without '#' only updates openTime and leaves the start and end untouched.
	 * Otherwise the first two '#'-separated pieces become start and end, so text is expected on
	 * both sides of the first '#'.
	 */
	public void setOpenTime(String openTime) {
		
		this.openTime = openTime;
		if(!TextUtils.isEmpty(openTime)){
			if(openTime.contains("#")){
				String[] temp = openTime.split("#");
				setOpenStartTime(temp[0]);
				setOpenEndTime(temp[1]);
			}
		}
	}
	
	/**
	 * Builds a root titled 主营类别 with one single-select child node for each category string that
	 * StringHelper.getMainCategories returns for strParentID. Each child points back to the root,
	 * and the root names Exiu2LevelSelectView as the view to show it.
	 */
	public static IExiuSelectView.SelectItemModel getMainBusinessModel(String strParentID)
    {
    	IExiuSelectView.SelectItemModel rootModel = new IExiuSelectView. SelectItemModel();
    	rootModel.setHeadTitle("主营类别");
    	List<String> categorts = StringHelper.getMainCategories(strParentID);
        List<IExiuSelectView. SelectItemModel> lv1List = new ArrayList<IExiuSelectView. SelectItemModel>();
        for (String m_str : categorts)
        {
        	IExiuSelectView. SelectItemModel itemModel = new IExiuSelectView. SelectItemModel();
            itemModel.setNode(m_str);
            itemModel.setParentModel(rootModel);
            lv1List.add(itemModel);
        }
        rootModel.setMulti(false);
        rootModel.setiExiuSelectViewClass(Exiu2LevelSelectView.class);
        rootModel.setChildList(lv1List);
        return rootModel;
    }


	/**
	 * Packs the store address and coordinates into a new BaiDuData for the map control. A null
	 * latitude or longitude fails while the LatLng is built.
	 */
	public BaiDuData getBaiDuDataCtrl() {
		
		BaiDuData info = new BaiDuData();
		
		info.setAddress(address);
		
		info.setmLatLng(new LatLng(getLatitude(),getLongitude()));
		
		return info;
		
	}


	/**
	 * Copies address and coordinates back from the map control. Both info and its LatLng must be
	 * non-null.
	 */
	public void setBaiDuDataCtrl(BaiDuData info) {
		
		this.setAddress(info.getAddress());
		
		this.setLatitude(info.getmLatLng().latitude);
		
		this.setLongitude(info.getmLatLng().longitude);
		
	}


	/**
	 * Route origin, which only setMyLocate writes. Both values stay 0.0 until it is called.
	 */
	private double startLatitude;
	private double startLongitude;
	
	public void setMyLocate(double latitude, double longitude) {
		this.startLatitude = latitude;
		this.startLongitude = longitude;
	}


	@Override
	public double startLatitude() {
		return startLatitude;
	}


	@Override
	public double startLongitude() {
		return startLongitude;
	}


	@Override
	public double endLatitude() {
		return getLatitude();
	}


	@Override
	public double endLongitude() {
		return getLongitude();
	}


	/**
	 * Unlike the list-item model, this class supplies the store address as the route end.
	 */
	@Override
	public String endAddress() {
		return getAddress();
	}


	@Override
	public String merchantName() {
		return getName();
	}

	/**
	 * These complaint and appeal fields have no initializer, so evidencePic and appealEvidencePic
	 * stay null until set. The other picture lists start empty.
	 */
	private Integer complainantUserId;
	private String complainantContact;
	private List<PicStorage> evidencePic;
	private String complainDate;
	private String appealContact;
	private List<PicStorage> appealEvidencePic;
	private String appealDate;
	public Integer getComplainantUserId() {
		return complainantUserId;
	}

	public void setComplainantUserId(Integer complainantUserId) {
		this.complainantUserId = complainantUserId;
	}

	public String getComplainantContact() {
		return complainantContact;
	}

	public void setComplainantContact(String complainantContact) {
		this.complainantContact = complainantContact;
	}

	public List<PicStorage> getEvidencePic() {
		return evidencePic;
	}

	public void setEvidencePic(List<PicStorage> evidencePic) {
		this.evidencePic = evidencePic;
	}

	public String getComplainDate() {
		return complainDate;
	}

	public void setComplainDate(String complainDate) {
		this.complainDate = complainDate;
	}

	public String getAppealContact() {
		return appealContact;
	}

	public void setAppealContact(String appealContact) {
		this.appealContact = appealContact;
	}

	public List<PicStorage> getAppealEvidencePic() {
		return appealEvidencePic;
	}

	public void setAppealEvidencePic(List<PicStorage> appealEvidencePic) {
		this.appealEvidencePic = appealEvidencePic;
	}

	public String getAppealDate() {
		return appealDate;
	}

	public void setAppealDate(String appealDate) {
		this.appealDate = appealDate;
	}


	/**
	 * A null user name gives "#" even if a password is set. A null password gives "name#", and
	 * otherwise the result is "name#password".
	 */
	public String getUserNameAndPassword(){
		if(getUserName()==null )
			return "#";
		else if(getPassword()==null){
			return getUserName() + "#";
		}
		else{
			return getUserName() + "#" + getPassword();
		}
	}

	/**
	 * Input that is empty or lacks '#' is ignored. The password is everything after the first '#',
	 * so "bob#a#b" sets user "bob" and password "a#b". "#pw" sets user "" and password "pw".
	 * "bob#" splits to one piece, so only the user name is set and the old password stays.
	 */
	public void setUserNameAndPassword(String up){
		if(!TextUtils.isEmpty(up) && up.contains("#")){
			String[] split = up.split("#");
			if(split.length>1){
				setUserName(split[0]);
				setPassword(up.substring(up.indexOf('#') + 1));
			}else if(split.length==1){
				setUserName(split[0]);
			}
		}
	}

	/**
	 * These three methods satisfy BaiDuMapView.IMapdataMode with the same store coordinates and
	 * name that the route methods return. A null latitude or longitude throws on unboxing.
	 */
	@Override
	public double lat() {
		return getLatitude();
	}

	@Override
	public double lng() {
		return getLongitude();
	}

	@Override
	public String name() {
		return getName();
	}
}
