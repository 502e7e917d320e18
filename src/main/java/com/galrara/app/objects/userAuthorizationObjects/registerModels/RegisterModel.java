package com.galrara.app.objects.userAuthorizationObjects.registerModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of membership/register, used for sign-up through an external account. The keys follow the
 * form fields of register_mobile.
 */
public class RegisterModel {

    @Expose
    @SerializedName("Email")
    private String email;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("BirthDate")
    private String birthDate;
    @Expose
    @SerializedName("Gender")
    private String gender;
    @Expose
    @SerializedName("CountryIsoCode")
    private String countryIsoCode;
    @Expose
    @SerializedName("ExternalProviders")
    private List<ExternalProvider> externalProviders;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        this.countryIsoCode = countryIsoCode;
    }

    public void setExternalProviders(List<ExternalProvider> externalProviders) {
        this.externalProviders = externalProviders;
    }
}
