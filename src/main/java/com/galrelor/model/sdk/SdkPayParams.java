package com.galrelor.model.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay parameters as the SDKs see them: the game's order (public fields, set through PayParams)
 * plus what the SDK server adds (product id, pay method flags, official pay modes).
 */
public class SdkPayParams implements Parcelable {

    public String amount;
    /** The game's order id; on the channel path append() replaces it with the server's. */
    public String orderId;
    public String extraInfo;
    /** Product name. */
    public String name;
    public String subject;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String isTest;

    private String productId;
    private ThirdParams thirdParams = new ThirdParams();
    private OfficialParams officialParams = new OfficialParams();

    public SdkPayParams() {
    }

    protected SdkPayParams(Parcel in) {
        amount = in.readString();
        orderId = in.readString();
        extraInfo = in.readString();
        name = in.readString();
        subject = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        serverId = in.readString();
        isTest = in.readString();
        productId = in.readString();
        thirdParams.googlePay = in.readString();
        thirdParams.myCardPay = in.readString();
        officialParams.payModes = in.createTypedArrayList(PayMode.CREATOR);
    }

    public static final Creator<SdkPayParams> CREATOR = new Creator<SdkPayParams>() {
        @Override
        public SdkPayParams createFromParcel(Parcel in) {
            return new SdkPayParams(in);
        }

        @Override
        public SdkPayParams[] newArray(int size) {
            return new SdkPayParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(orderId);
        dest.writeString(extraInfo);
        dest.writeString(name);
        dest.writeString(subject);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(serverId);
        dest.writeString(isTest);
        dest.writeString(productId);
        dest.writeString(thirdParams.googlePay);
        dest.writeString(thirdParams.myCardPay);
        dest.writeTypedList(officialParams.payModes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Takes over the channel order placed on the SDK server: its order id, the product id of the
     * store and the pay methods it enables.
     */
    public void append(com.galrelor.model.response.PlaceOrderInfo orderInfo) {
        orderId = orderInfo.getOrderId();
        productId = orderInfo.getProductId();
        thirdParams.googlePay = orderInfo.getGooglePay();
        thirdParams.myCardPay = orderInfo.getMyCardPay();
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public ThirdParams getThirdParams() {
        return thirdParams;
    }

    public OfficialParams getOfficialParams() {
        return officialParams;
    }

    public void setOfficialParams(OfficialParams officialParams) {
        this.officialParams = officialParams;
    }

    /**
     * Pay methods of the channel pay screen; "1" enables one.
     */
    public static class ThirdParams {

        private String googlePay;
        private String myCardPay;

        public String getGooglePay() {
            return googlePay;
        }

        public String getMyCardPay() {
            return myCardPay;
        }
    }

    /**
     * Pay modes of the official pay screen, as the pay-config reply gives them.
     */
    public static class OfficialParams {

        private List<PayMode> payModes = new ArrayList<>();

        public List<PayMode> getPayModes() {
            return payModes;
        }

        public void setPayModes(List<PayMode> payModes) {
            this.payModes = payModes;
        }
    }

    public static class PayMode implements Parcelable {

        /** "platform", "smspay", "alipaywap", "wechat", "deposit", "union" or another web pay. */
        private String payTag;
        private String name;
        private String icon;

        public PayMode() {
        }

        protected PayMode(Parcel in) {
            payTag = in.readString();
            name = in.readString();
            icon = in.readString();
        }

        public static final Creator<PayMode> CREATOR = new Creator<PayMode>() {
            @Override
            public PayMode createFromParcel(Parcel in) {
                return new PayMode(in);
            }

            @Override
            public PayMode[] newArray(int size) {
                return new PayMode[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(payTag);
            dest.writeString(name);
            dest.writeString(icon);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getPayTag() {
            return payTag;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
