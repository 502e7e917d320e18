package com.galrara.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Language {

    @SerializedName("added_list_success")
    @Expose
    private String addedListSuccess;
    @SerializedName("an_error_has_occured")
    @Expose
    private String anErrorHasOccured;
    @SerializedName("app_settings")
    @Expose
    private String appSettings;
    @SerializedName("cellular_data_usage")
    @Expose
    private String cellularDataUsage;
    @SerializedName("complete_signup_info")
    @Expose
    private String completeSignupInfo;
    @SerializedName("congratulations")
    @Expose
    private String congratulations;
    @SerializedName("congratulations_info")
    @Expose
    private String congratulationsInfo;
    /**
     * The JSON key is "continue", a reserved word in Java, so the field takes a leading
     * underscore. Its accessors are getContinue and setContinue instead.
     */
    @SerializedName("continue")
    @Expose
    private String _continue;
    @SerializedName("continue_watching")
    @Expose
    private String continueWatching;
    @SerializedName("continue_with_vodafone")
    @Expose
    private String continueWithVodafone;
    @SerializedName("disable")
    @Expose
    private String disable;
    @SerializedName("do_you_want_exit")
    @Expose
    private String doYouWantExit;
    @SerializedName("do_you_want_resume")
    @Expose
    private String doYouWantResume;
    @SerializedName("enable")
    @Expose
    private String enable;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("forgot_password")
    @Expose
    private String forgotPassword;
    /**
     * Some fields keep the snake_case form of their key while others use camelCase. Accessor names
     * follow the field as written, giving for example getHigh_quality next to getForgotPassword.
     * Renaming either kind changes the public method name that callers depend on.
     */
    @SerializedName("high_quality")
    @Expose
    private String high_quality;
    @SerializedName("login")
    @Expose
    private String login;
    @SerializedName("login_dialog_info")
    @Expose
    private String loginDialogInfo;
    @SerializedName("login_with_vodafone")
    @Expose
    private String loginWithVodafone;
    @SerializedName("logout")
    @Expose
    private String logout;
    @SerializedName("minute")
    @Expose
    private String minute;
    @SerializedName("mobile_number_hint")
    @Expose
    private String mobileNumberHint;
    @SerializedName("movie_type")
    @Expose
    private String movieType;
    @SerializedName("my_list")
    @Expose
    private String myList;
    @SerializedName("no")
    @Expose
    private String no;
    @SerializedName("ok")
    @Expose
    private String ok;
    @SerializedName("or")
    @Expose
    private String or;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("password_repeat")
    @Expose
    private String passwordRepeat;
    @SerializedName("remember_me")
    @Expose
    private String rememberMe;
    @SerializedName("resend_confirmation_code")
    @Expose
    private String resendConfirmationCode;
    @SerializedName("share")
    @Expose
    private String share;
    @SerializedName("share_text1")
    @Expose
    private String shareText1;
    @SerializedName("signup_info")
    @Expose
    private String signupInfo;
    @SerializedName("sms_confirmation")
    @Expose
    private String smsConfirmation;
    @SerializedName("sms_confirmation_info")
    @Expose
    private String smsConfirmationInfo;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("wifi_only")
    @Expose
    private String wifiOnly;
    @SerializedName("yes")
    @Expose
    private String yes;
    /**
     * The field keeps the snake_case key name, but its accessors are camel-cased as
     * getYouHaveAdded and setYouHaveAdded. The key, field and method names therefore do not line
     * up one to one.
     */
    @SerializedName("you_have_added")
    @Expose
    private String you_have_added;
    @SerializedName("you_must_login")
    @Expose
    private String youMustLogin;
    @SerializedName("your_mobile_number_hint")
    @Expose
    private String yourMobileNumberHint;
    /**
     * These fields bind the same way as the fields above: Gson maps by the annotation string and
     * leaves the field null when the key is absent.
     */
    @SerializedName("cancel")
    @Expose
    private String cancel;
    @SerializedName("cellular_data_alert")
    @Expose
    private String cellular_data_alert;
    @SerializedName("change_and_resume")
    @Expose
    private String change_and_resume;
    @SerializedName("connection_alert")
    @Expose
    private String connection_alert;

    /**
     * Here the annotations sit on the same line as the field. This is only layout; Gson reads the
     * annotations the same way.
     */
    @SerializedName("account")
    @Expose private String account;
    @SerializedName("change_password")
    @Expose private String change_password;

    /**
     * @return The addedListSuccess
     */
    public String getAddedListSuccess() {
        return addedListSuccess;
    }

    /**
     * @param addedListSuccess The added_list_success
     */
    public void setAddedListSuccess(String addedListSuccess) {
        this.addedListSuccess = addedListSuccess;
    }

    /**
     * @return The anErrorHasOccured
     */
    public String getAnErrorHasOccured() {
        return anErrorHasOccured;
    }

    /**
     * @param anErrorHasOccured The an_error_has_occured
     */
    public void setAnErrorHasOccured(String anErrorHasOccured) {
        this.anErrorHasOccured = anErrorHasOccured;
    }

    /**
     * @return The appSettings
     */
    public String getAppSettings() {
        return appSettings;
    }

    /**
     * @param appSettings The app_settings
     */
    public void setAppSettings(String appSettings) {
        this.appSettings = appSettings;
    }

    /**
     * @return The cellularDataUsage
     */
    public String getCellularDataUsage() {
        return cellularDataUsage;
    }

    /**
     * @param cellularDataUsage The cellular_data_usage
     */
    public void setCellularDataUsage(String cellularDataUsage) {
        this.cellularDataUsage = cellularDataUsage;
    }

    /**
     * @return The completeSignupInfo
     */
    public String getCompleteSignupInfo() {
        return completeSignupInfo;
    }

    /**
     * @param completeSignupInfo The complete_signup_info
     */
    public void setCompleteSignupInfo(String completeSignupInfo) {
        this.completeSignupInfo = completeSignupInfo;
    }

    /**
     * @return The congratulations
     */
    public String getCongratulations() {
        return congratulations;
    }

    /**
     * @param congratulations The congratulations
     */
    public void setCongratulations(String congratulations) {
        this.congratulations = congratulations;
    }

    /**
     * @return The congratulationsInfo
     */
    public String getCongratulationsInfo() {
        return congratulationsInfo;
    }

    /**
     * @param congratulationsInfo The congratulations_info
     */
    public void setCongratulationsInfo(String congratulationsInfo) {
        this.congratulationsInfo = congratulationsInfo;
    }

    /**
     * @return The _continue
     */
    public String getContinue() {
        return _continue;
    }

    /**
     * @param _continue The continue
     */
    public void setContinue(String _continue) {
        this._continue = _continue;
    }

    /**
     * @return The continueWatching
     */
    public String getContinueWatching() {
        return continueWatching;
    }

    /**
     * @param continueWatching The continue_watching
     */
    public void setContinueWatching(String continueWatching) {
        this.continueWatching = continueWatching;
    }

    /**
     * @return The continueWithVodafone
     */
    public String getContinueWithVodafone() {
        return continueWithVodafone;
    }

    /**
     * @param continueWithVodafone The continue_with_vodafone
     */
    public void setContinueWithVodafone(String continueWithVodafone) {
        this.continueWithVodafone = continueWithVodafone;
    }

    /**
     * @return The disable
     */
    public String getDisable() {
        return disable;
    }

    /**
     * @param disable The disable
     */
    public void setDisable(String disable) {
        this.disable = disable;
    }

    /**
     * @return The doYouWantExit
     */
    public String getDoYouWantExit() {
        return doYouWantExit;
    }

    /**
     * @param doYouWantExit The do_you_want_exit
     */
    public void setDoYouWantExit(String doYouWantExit) {
        this.doYouWantExit = doYouWantExit;
    }

    /**
     * @return The doYouWantResume
     */
    public String getDoYouWantResume() {
        return doYouWantResume;
    }

    /**
     * @param doYouWantResume The do_you_want_resume
     */
    public void setDoYouWantResume(String doYouWantResume) {
        this.doYouWantResume = doYouWantResume;
    }

    /**
     * @return The enable
     */
    public String getEnable() {
        return enable;
    }

    /**
     * @param enable The enable
     */
    public void setEnable(String enable) {
        this.enable = enable;
    }

    /**
     * @return The error
     */
    public String getError() {
        return error;
    }

    /**
     * @param error The error
     */
    public void setError(String error) {
        this.error = error;
    }

    /**
     * @return The forgotPassword
     */
    public String getForgotPassword() {
        return forgotPassword;
    }

    /**
     * @param forgotPassword The forgot_password
     */
    public void setForgotPassword(String forgotPassword) {
        this.forgotPassword = forgotPassword;
    }

    /**
     * @return The high_quality
     */
    public String getHigh_quality() {
        return high_quality;
    }

    /**
     * @param high_quality The high_quality
     */
    public void setHigh_quality(String high_quality) {
        this.high_quality = high_quality;
    }

    /**
     * @return The login
     */
    public String getLogin() {
        return login;
    }

    /**
     * @param login The login
     */
    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * @return The loginDialogInfo
     */
    public String getLoginDialogInfo() {
        return loginDialogInfo;
    }

    /**
     * @param loginDialogInfo The login_dialog_info
     */
    public void setLoginDialogInfo(String loginDialogInfo) {
        this.loginDialogInfo = loginDialogInfo;
    }

    /**
     * @return The loginWithVodafone
     */
    public String getLoginWithVodafone() {
        return loginWithVodafone;
    }

    /**
     * @param loginWithVodafone The login_with_vodafone
     */
    public void setLoginWithVodafone(String loginWithVodafone) {
        this.loginWithVodafone = loginWithVodafone;
    }

    /**
     * @return The logout
     */
    public String getLogout() {
        return logout;
    }

    /**
     * @param logout The logout
     */
    public void setLogout(String logout) {
        this.logout = logout;
    }

    /**
     * @return The minute
     */
    public String getMinute() {
        return minute;
    }

    /**
     * @param minute The minute
     */
    public void setMinute(String minute) {
        this.minute = minute;
    }

    /**
     * @return The mobileNumberHint
     */
    public String getMobileNumberHint() {
        return mobileNumberHint;
    }

    /**
     * @param mobileNumberHint The mobile_number_hint
     */
    public void setMobileNumberHint(String mobileNumberHint) {
        this.mobileNumberHint = mobileNumberHint;
    }

    /**
     * @return The movieType
     */
    public String getMovieType() {
        return movieType;
    }

    /**
     * @param movieType The movie_type
     */
    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    /**
     * @return The myList
     */
    public String getMyList() {
        return myList;
    }

    /**
     * @param myList The my_list
     */
    public void setMyList(String myList) {
        this.myList = myList;
    }

    /**
     * @return The no
     */
    public String getNo() {
        return no;
    }

    /**
     * @param no The no
     */
    public void setNo(String no) {
        this.no = no;
    }

    /**
     * @return The ok
     */
    public String getOk() {
        return ok;
    }

    /**
     * @param ok The ok
     */
    public void setOk(String ok) {
        this.ok = ok;
    }

    /**
     * @return The or
     */
    public String getOr() {
        return or;
    }

    /**
     * @param or The or
     */
    public void setOr(String or) {
        this.or = or;
    }

    /**
     * @return The password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password The password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return The passwordRepeat
     */
    public String getPasswordRepeat() {
        return passwordRepeat;
    }

    /**
     * @param passwordRepeat The password_repeat
     */
    public void setPasswordRepeat(String passwordRepeat) {
        this.passwordRepeat = passwordRepeat;
    }

    /**
     * @return The rememberMe
     */
    public String getRememberMe() {
        return rememberMe;
    }

    /**
     * @param rememberMe The remember_me
     */
    public void setRememberMe(String rememberMe) {
        this.rememberMe = rememberMe;
    }

    /**
     * @return The resendConfirmationCode
     */
    public String getResendConfirmationCode() {
        return resendConfirmationCode;
    }

    /**
     * @param resendConfirmationCode The resend_confirmation_code
     */
    public void setResendConfirmationCode(String resendConfirmationCode) {
        this.resendConfirmationCode = resendConfirmationCode;
    }

    /**
     * @return The share
     */
    public String getShare() {
        return share;
    }

    /**
     * @param share The share
     */
    public void setShare(String share) {
        this.share = share;
    }

    /**
     * @return The shareText1
     */
    public String getShareText1() {
        return shareText1;
    }

    /**
     * @param shareText1 The share_text1
     */
    public void setShareText1(String shareText1) {
        this.shareText1 = shareText1;
    }

    /**
     * @return The signupInfo
     */
    public String getSignupInfo() {
        return signupInfo;
    }

    /**
     * @param signupInfo The signup_info
     */
    public void setSignupInfo(String signupInfo) {
        this.signupInfo = signupInfo;
    }

    /**
     * @return The smsConfirmation
     */
    public String getSmsConfirmation() {
        return smsConfirmation;
    }

    /**
     * @param smsConfirmation The sms_confirmation
     */
    public void setSmsConfirmation(String smsConfirmation) {
        this.smsConfirmation = smsConfirmation;
    }

    /**
     * @return The smsConfirmationInfo
     */
    public String getSmsConfirmationInfo() {
        return smsConfirmationInfo;
    }

    /**
     * @param smsConfirmationInfo The sms_confirmation_info
     */
    public void setSmsConfirmationInfo(String smsConfirmationInfo) {
        this.smsConfirmationInfo = smsConfirmationInfo;
    }

    /**
     * @return The subtitle
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * @param subtitle The subtitle
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * @return The version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version The version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return The wifiOnly
     */
    public String getWifiOnly() {
        return wifiOnly;
    }

    /**
     * @param wifiOnly The wifi_only
     */
    public void setWifiOnly(String wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    /**
     * @return The yes
     */
    public String getYes() {
        return yes;
    }

    /**
     * @param yes The yes
     */
    public void setYes(String yes) {
        this.yes = yes;
    }

    /**
     * @return The you_have_added
     */
    public String getYouHaveAdded() {
        return you_have_added;
    }

    /**
     * @param you_have_added The you_have_added
     */
    public void setYouHaveAdded(String you_have_added) {
        this.you_have_added = you_have_added;
    }

    /**
     * @return The youMustLogin
     */
    public String getYouMustLogin() {
        return youMustLogin;
    }

    /**
     * @param youMustLogin The you_must_login
     */
    public void setYouMustLogin(String youMustLogin) {
        this.youMustLogin = youMustLogin;
    }

    /**
     * @return The yourMobileNumberHint
     */
    public String getYourMobileNumberHint() {
        return yourMobileNumberHint;
    }

    /**
     * @param yourMobileNumberHint The your_mobile_number_hint
     */
    public void setYourMobileNumberHint(String yourMobileNumberHint) {
        this.yourMobileNumberHint = yourMobileNumberHint;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    /**
     * The underscore in the name comes from the field; the bound key is "cellular_data_alert".
     */
    public String getCellular_data_alert() {
        return cellular_data_alert;
    }

    public void setCellular_data_alert(String cellular_data_alert) {
        this.cellular_data_alert = cellular_data_alert;
    }

    /**
     * Bound to the "change_and_resume" key and null when the server omits it.
     */
    public String getChange_and_resume() {
        return change_and_resume;
    }

    public void setChange_and_resume(String change_and_resume) {
        this.change_and_resume = change_and_resume;
    }

    /**
     * Bound to the "connection_alert" key and null when the server omits it.
     */
    public String getConnection_alert() {
        return connection_alert;
    }

    public void setConnection_alert(String connection_alert) {
        this.connection_alert = connection_alert;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Bound to the "change_password" key; the name keeps the field's underscore.
     */
    public String getChange_password() {
        return change_password;
    }

    public void setChange_password(String change_password) {
        this.change_password = change_password;
    }
}
