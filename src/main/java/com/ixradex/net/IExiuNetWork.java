/*
 * Combines the app's feature API interfaces into one type, so a single object can serve the
 * network calls and callers need only one reference. ExiuNetWorkFactory.getInstance returns its
 * single OkhttpImpl as this type, and getBaiduHttpInstance returns the same object as the map HTTP
 * client. Any state kept inside that implementation is therefore shared by every caller of either
 * accessor. The interface declares only one method of its own, a log upload; every other member
 * comes from the extended interfaces.
 */
package com.ixradex.net;

import com.ixradex.net.interfaces.AccountInterface;
import com.ixradex.net.interfaces.AcrLogisticsTemplateInterface;
import com.ixradex.net.interfaces.AcrMarketInterface;
import com.ixradex.net.interfaces.AcrOrderInterface;
import com.ixradex.net.interfaces.AcrProductInterface;
import com.ixradex.net.interfaces.AcrStoreInterface;
import com.ixradex.net.interfaces.ActivityInterface;
import com.ixradex.net.interfaces.AdInterface;
import com.ixradex.net.interfaces.AllianceInterface;
import com.ixradex.net.interfaces.AnnouncementInterface;
import com.ixradex.net.interfaces.AppointmentInterface;
import com.ixradex.net.interfaces.AreaInterface;
import com.ixradex.net.interfaces.CacheDataChangesInterface;
import com.ixradex.net.interfaces.CarpoolInterface;
import com.ixradex.net.interfaces.CarwashInterface;
import com.ixradex.net.interfaces.ChargingRuleInterface;
import com.ixradex.net.interfaces.CityTrafficControlInterface;
import com.ixradex.net.interfaces.CommentsInterface;
import com.ixradex.net.interfaces.ComplainInterface;
import com.ixradex.net.interfaces.ConsigneeAddressInterface;
import com.ixradex.net.interfaces.ConsultantInterface;
import com.ixradex.net.interfaces.CouponInterface;
import com.ixradex.net.interfaces.CreditInterface;
import com.ixradex.net.interfaces.DesignatedDrivingOrderInterface;
import com.ixradex.net.interfaces.DesignatedDrivingRouteInterface;
import com.ixradex.net.interfaces.DuDuInterface;
import com.ixradex.net.interfaces.ExiuBossInterface;
import com.ixradex.net.interfaces.ExiuStoreInterface;
import com.ixradex.net.interfaces.ExpertInterface;
import com.ixradex.net.interfaces.FansInterface;
import com.ixradex.net.interfaces.FavoriteInterface;
import com.ixradex.net.interfaces.FeedbackInterface;
import com.ixradex.net.interfaces.GeneralWashCard;
import com.ixradex.net.interfaces.GeoInterface;
import com.ixradex.net.interfaces.IMInterface;
import com.ixradex.net.interfaces.InsuranceInterface;
import com.ixradex.net.interfaces.InterestInterface;
import com.ixradex.net.interfaces.IntroductoryInterface;
import com.ixradex.net.interfaces.LuckyMoneyInterface;
import com.ixradex.net.interfaces.MomentsInterface;
import com.ixradex.net.interfaces.MorningPaperInterface;
import com.ixradex.net.interfaces.MoveCarInterface;
import com.ixradex.net.interfaces.OrderInterface;
import com.ixradex.net.interfaces.PaymentApiInterface;
import com.ixradex.net.interfaces.PictureInterface;
import com.ixradex.net.interfaces.ProductInterface;
import com.ixradex.net.interfaces.RentalCarInterface;
import com.ixradex.net.interfaces.RequirePublishInterface;
import com.ixradex.net.interfaces.ReviewInterface;
import com.ixradex.net.interfaces.SettleOrderInterface;
import com.ixradex.net.interfaces.ShareInterface;
import com.ixradex.net.interfaces.StoreCustomerInterface;
import com.ixradex.net.interfaces.StoreInterface;
import com.ixradex.net.interfaces.StoreLabelInterface;
import com.ixradex.net.interfaces.SystemInterface;
import com.ixradex.net.interfaces.SystemMsgInterface;
import com.ixradex.net.interfaces.TrafficViolationInterface;
import com.ixradex.net.interfaces.UserCarInterface;
import com.ixradex.net.interfaces.UserPromotionInterface;
import com.ixradex.net.interfaces.VosInterface;
import com.ixradex.net.interfaces.WalletInterface;

import java.io.File;

import net.draberex.components.utils.CallBack;

/**
 * Any abstract method added to one of these parent interfaces, and any interface added to this
 * list, must be implemented by every concrete class of IExiuNetWork, including OkhttpImpl. When
 * two parents declare the same signature with the same return type, they merge into one method.
 * The same signature with different return types, or clashing default methods, stops compilation.
 * The lone own method, uploadLog, takes a File and reports through a CallBack<Void>, so any result
 * value it carries can only be null.
 */
public interface IExiuNetWork extends InterestInterface, ActivityInterface, VosInterface, GeoInterface,
        MomentsInterface, DuDuInterface, StoreInterface, AcrStoreInterface, AccountInterface,
        AcrProductInterface, CacheDataChangesInterface, AcrOrderInterface, ReviewInterface, ProductInterface,
        SystemMsgInterface, ExpertInterface, AcrLogisticsTemplateInterface, SystemInterface, PictureInterface,
        FavoriteInterface, ExiuStoreInterface, FansInterface, CarpoolInterface, DesignatedDrivingOrderInterface,
        AdInterface, AnnouncementInterface, DesignatedDrivingRouteInterface, ComplainInterface, ChargingRuleInterface,
        AllianceInterface, UserCarInterface, FeedbackInterface, TrafficViolationInterface, IMInterface,
        PaymentApiInterface, CityTrafficControlInterface, OrderInterface, StoreCustomerInterface, CouponInterface,
        MoveCarInterface, AcrMarketInterface, ExiuBossInterface, UserPromotionInterface, RentalCarInterface,
        WalletInterface, StoreLabelInterface, ShareInterface, AppointmentInterface, SettleOrderInterface,
        CreditInterface, MorningPaperInterface, RequirePublishInterface, LuckyMoneyInterface,
        ConsigneeAddressInterface, InsuranceInterface, ConsultantInterface,CommentsInterface,GeneralWashCard,
        CarwashInterface,IntroductoryInterface,AreaInterface {

    /**
     * 上传日志
     */
    void uploadLog(File file, CallBack<Void> callBack);

}
