// Stand-in for the emay one-tap login SDK's LoginUiConfig (the operators' one-tap login is a sign-in
// service that can't be had here): it only holds the settings of the login screen for each operator.
package cn.emay.ql.utils;

import java.util.HashMap;
import java.util.Map;

public class LoginUiConfig {
    private YiDongLoginConfig yiDongLoginConfig;
    private LianTongLoginConfig lianTongLoginConfig;
    private DianXinLoginConfig dianXinLoginConfig;

    public void setYiDongLoginConfig(YiDongLoginConfig config) {
        yiDongLoginConfig = config;
    }

    public void setLianTongLoginConfig(LianTongLoginConfig config) {
        lianTongLoginConfig = config;
    }

    public void setDianXinLoginConfig(DianXinLoginConfig config) {
        dianXinLoginConfig = config;
    }

    public class YiDongLoginConfig {
        public final Map<String, Object> values = new HashMap<>();

        public void setStatusBarColor(int value) {
            values.put("StatusBarColor", value);
        }

        public void setAuthNavTransparent(boolean value) {
            values.put("AuthNavTransparent", value);
        }

        public void setAuthBGImgPath(String value) {
            values.put("AuthBGImgPath", value);
        }

        public void setNavColor(int value) {
            values.put("NavColor", value);
        }

        public void setNavReturnImgPath(String value) {
            values.put("NavReturnImgPath", value);
        }

        public void setNavReturnSize(int value) {
            values.put("NavReturnSize", value);
        }

        public void setNavText(String value) {
            values.put("NavText", value);
        }

        public void setNavTextColor(int value) {
            values.put("NavTextColor", value);
        }

        public void setNavTextSize(int value) {
            values.put("NavTextSize", value);
        }

        public void setLoginLogo(String value) {
            values.put("LoginLogo", value);
        }

        public void setLogoWidthDip(int value) {
            values.put("LogoWidthDip", value);
        }

        public void setLogoHeightDip(int value) {
            values.put("LogoHeightDip", value);
        }

        public void setLogoOffsetY(int value) {
            values.put("LogoOffsetY", value);
        }

        public void setLogoHidden(boolean value) {
            values.put("LogoHidden", value);
        }

        public void setNumberColor(int value) {
            values.put("NumberColor", value);
        }

        public void setNumberSize(int value) {
            values.put("NumberSize", value);
        }

        public void setNumFieldOffsetY(int value) {
            values.put("NumFieldOffsetY", value);
        }

        public void setSloganTextColor(int value) {
            values.put("SloganTextColor", value);
        }

        public void setSloganTextSize(int value) {
            values.put("SloganTextSize", value);
        }

        public void setSloganOffsetY(int value) {
            values.put("SloganOffsetY", value);
        }

        public void setLogBtnText(String value) {
            values.put("LogBtnText", value);
        }

        public void setLogBtnTextColor(int value) {
            values.put("LogBtnTextColor", value);
        }

        public void setLogBtnImgPath(String value) {
            values.put("LogBtnImgPath", value);
        }

        public void setLogBtnSize(int value) {
            values.put("LogBtnSize", value);
        }

        public void setLogBtnOffsetY(int value) {
            values.put("LogBtnOffsetY", value);
        }

        public void setSwitchAccTextColor(int value) {
            values.put("SwitchAccTextColor", value);
        }

        public void setShowOtherLogin(boolean value) {
            values.put("ShowOtherLogin", value);
        }

        public void setSwitchAccTextSize(int value) {
            values.put("SwitchAccTextSize", value);
        }

        public void setSwitchOffsetY(int value) {
            values.put("SwitchOffsetY", value);
        }

        public void setUncheckedImgPath(String value) {
            values.put("UncheckedImgPath", value);
        }

        public void setCheckedImgPath(String value) {
            values.put("CheckedImgPath", value);
        }

        public void setCheckBoxImgPathSize(int value) {
            values.put("CheckBoxImgPathSize", value);
        }

        public void setPrivacyState(boolean value) {
            values.put("PrivacyState", value);
        }

        public void setPrivacyAlignment1(String value) {
            values.put("PrivacyAlignment1", value);
        }

        public void setPrivacyAlignment2(String value) {
            values.put("PrivacyAlignment2", value);
        }

        public void setPrivacyAlignment3(String value) {
            values.put("PrivacyAlignment3", value);
        }

        public void setPrivacyAlignment4(String value) {
            values.put("PrivacyAlignment4", value);
        }

        public void setPrivacyAlignment5(String value) {
            values.put("PrivacyAlignment5", value);
        }

        public void setPrivacyAlignment6(String value) {
            values.put("PrivacyAlignment6", value);
        }

        public void setPrivacyTextSize(int value) {
            values.put("PrivacyTextSize", value);
        }

        public void setPrivacyTextColor1(int value) {
            values.put("PrivacyTextColor1", value);
        }

        public void setPrivacyTextColor2(int value) {
            values.put("PrivacyTextColor2", value);
        }

        public void setPrivacyOffsetY_B(int value) {
            values.put("PrivacyOffsetY_B", value);
        }

        public void setPrivacyMargin(int value) {
            values.put("PrivacyMargin", value);
        }
    }

    public class LianTongLoginConfig {
        public final Map<String, Object> values = new HashMap<>();

        public void setShowProtocolBox(boolean value) {
            values.put("ShowProtocolBox", value);
        }

        public void setLoginButtonText(String value) {
            values.put("LoginButtonText", value);
        }

        public void setLoginButtonWidth(int value) {
            values.put("LoginButtonWidth", value);
        }

        public void setLoginButtonHeight(int value) {
            values.put("LoginButtonHeight", value);
        }

        public void setOffsetY(int value) {
            values.put("OffsetY", value);
        }

        public void setProtocolCheckRes(int value) {
            values.put("ProtocolCheckRes", value);
        }

        public void setProtocolUnCheckRes(int value) {
            values.put("ProtocolUnCheckRes", value);
        }

        public void setProtocolID(String value) {
            values.put("ProtocolID", value);
        }

        public void setProtocolUrl(String value) {
            values.put("ProtocolUrl", value);
        }

        public void setProtocolID1(String value) {
            values.put("ProtocolID1", value);
        }
    }

    public class DianXinLoginConfig {
        public final Map<String, Object> values = new HashMap<>();

        public void setPrivacyText(String value) {
            values.put("PrivacyText", value);
        }

        public void setPrivacyTextColor(int value) {
            values.put("PrivacyTextColor", value);
        }

        public void setPrivacyTextSize(int value) {
            values.put("PrivacyTextSize", value);
        }

        public void setOperatorAgreementTitleColor(int value) {
            values.put("OperatorAgreementTitleColor", value);
        }

        public void setCustomAgreementTitle(String value) {
            values.put("CustomAgreementTitle", value);
        }

        public void setCustomAgreementLink(String value) {
            values.put("CustomAgreementLink", value);
        }

        public void setCustomAgreementTitleColor(int value) {
            values.put("CustomAgreementTitleColor", value);
        }

        public void setDialogHeight(int value) {
            values.put("DialogHeight", value);
        }

        public void setDialogWidth(int value) {
            values.put("DialogWidth", value);
        }

        public void setLocation(int value) {
            values.put("Location", value);
        }
    }
}
