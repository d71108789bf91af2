/*
 * Defines the string keys used for intent extras and a fluent builder that fills an Intent with
 * them. Every key is the shared extra prefix plus a name, so all keys live in one namespace.
 * Builder holds a single Intent; each named setter writes one extra through a private overloaded
 * add and returns the same builder for chaining, and toIntent hands back that Intent. The argument
 * type picks which add overload, and so which putExtra variant, stores the value.
 */
package net.fenriza.chengdutkt.utils;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

public class Intents {

    // Key words
    public static final String INTENT_PREFIX = "com.talvetor.palm."
            + "generalhospital.";

    /**
     * Every extra key below appends to this prefix, so a reader must use the same constant to find
     * a value.
     */
    public static final String INTENT_EXTRA_PREFIX = INTENT_PREFIX + "extra.";

    public static final String EXTRA_SEARCH_KEYWORD = INTENT_EXTRA_PREFIX
            + "SEARCH_KEYWORD";
    public static final String EXTRA_CHECK_CODE = INTENT_EXTRA_PREFIX
            + "CHECK_CODE";
    public static final String EXTRA_MOBILE = INTENT_EXTRA_PREFIX
            + "MOBILE";
    public static final String EXTRA_ORDER_INFO = INTENT_EXTRA_PREFIX
            + "ORDER_INFO";


    public static final String EXTRA_HOSPITAL_BRIEF_ENTITY = INTENT_EXTRA_PREFIX + "HOSPITAL_BRIEF_ENTITY";
    public static final String EXTRA_LOGIN_TITLE = INTENT_EXTRA_PREFIX
            + "LOGIN_TITLE";
    public static final String EXTRA_DOCT_BRIEF_ENTITY = INTENT_EXTRA_PREFIX + "DOCT_BRIEF_ENTITY";
    /**
     * The stored key text differs from the constant's name, so read this extra through the
     * constant rather than rebuilding the string.
     */
    public static final String EXTRA_GUAHAO_IMMEDIATE = INTENT_EXTRA_PREFIX + "GUHAO_IMMEDIATE";
    public static final String EXTRA_DEPARTMENT_ENTITY = INTENT_EXTRA_PREFIX + "DEPARTMENT_ENTITY";

    public static final String EXTRA_ADVICE_CURRENTPAGENUM = INTENT_EXTRA_PREFIX
            + "ADVICE_CURRENTPAGENUM";
    public static final String EXTRA_ADVICE_PAGECOUNT = INTENT_EXTRA_PREFIX
            + "ADVICE_PAGECOUNT";
    public static final String EXTRA_ADVICE_ENTITY = INTENT_EXTRA_PREFIX
            + "ADVICE_CONTENT";
    public static final String EXTRA_REPORT_INFO_ENTITY = INTENT_EXTRA_PREFIX
            + "REPORT_INFO_CONTENT";
    public static final String EXTRA_REPORT_DETAIL_ENTITY = INTENT_EXTRA_PREFIX
            + "REPORT_DETAIL_INFO_CONTENT";
    public static final String EXTRA_CONTACT_ENTITY = INTENT_EXTRA_PREFIX
            + "CONTACT_ENTITY";
    public static final String EXTRA_ORDER_ENTITY = INTENT_EXTRA_PREFIX
            + "ORDER_ENTITY";
    public static final String EXTRA_ORDER_SUBMIT_ENTITY = INTENT_EXTRA_PREFIX
            + "ORDER_SUBMIT_ENTITY";
    public static final String EXTRA_SUBMIT_ORDER_RESULT = INTENT_EXTRA_PREFIX
            + "SUBMIT_ORDER_RESULT";
    public static final String EXTRA_IS_NEW_CONTACT = INTENT_EXTRA_PREFIX
            + "IS_NEW_CONTACT";
    public static final String EXTRA_CONTACT_ID = INTENT_EXTRA_PREFIX
            + "CONTACT_ID";
    public static final String EXTRA_ADDRESS_DETAIL = INTENT_EXTRA_PREFIX
            + "ADDRESS_DETAIL";
    public static final String EXTRA_ADDRESS_CITY_PATH = INTENT_EXTRA_PREFIX
            + "ADDRESS_CITY_PATH";
    public static final String EXTRA_CITY_ENTITY = INTENT_EXTRA_PREFIX
            + "CITY_ENTITY";
    /**
     * Unlike most keys, the suffix repeats EXTRA_, giving a key ending in extra.EXTRA_IS_SAVE;
     * readers must use this constant.
     */
    public static final String EXTRA_IS_SAVE = INTENT_EXTRA_PREFIX + "EXTRA_IS_SAVE";
    public static final String EXTRA_IS_CHOOSE_PATIENT = INTENT_EXTRA_PREFIX
            + "IS_CHOOSE_PATIENT";
    public static final String EXTRA_DOC_LIST_TYPE = INTENT_EXTRA_PREFIX + "DOC_LIST_TYPE";

    public static final String EXTRA_IS_VIEW_APPOINTMENT = INTENT_EXTRA_PREFIX
            + "IS_VIEW_APPOINTMENT";
    public static final String EXTRA_IS_VIEW_SCHEDULE = INTENT_EXTRA_PREFIX
            + "IS_VIEW_SCHEDULE";
    public static final String EXTRA_IS_REQUEST_ORDER = INTENT_EXTRA_PREFIX
            + "IS_REQUEST_ORDER";
    public static final String EXTRA_DOWNLOAD_LINK = INTENT_EXTRA_PREFIX
            + "DOWNLOAD_LINK";

    /**
     * The key text differs from the constant's name, so only the constant reliably matches what
     * mapLoadType writes.
     */
    public static final String EXTRA_MAP_LOAD_TYPE = INTENT_EXTRA_PREFIX
            + "MAP_LAOD_TYPE";

    public static final String EXTRA_SEARCH_DEPT_RES_ENTITY = INTENT_EXTRA_PREFIX
            + "SEARCH_DEPT_RES_ENTITY";
    public static final String EXTRA_SEARCH_HOSP_RES_ENTITY = INTENT_EXTRA_PREFIX
            + "SEARCH_HOSP_RES_ENTITY";


    public static class Builder {

        /**
         * Created once per builder and shared by every setter, so later setter calls still change
         * an Intent already returned by toIntent.
         */
        private final Intent intent;

        /**
         * Produces an Intent with no target component; the caller must give it a target or action
         * before it can be used.
         */
        public Builder() {
            intent = new Intent();
        }

        /**
         * Instantiates a new builder.
         *
         * @param context        the context
         * @param destinationCls the destination cls
         * @see android.content.Intent#Intent(android.content.Context, Class)
         */
        public Builder(final Activity context, final Class<?> destinationCls) {
            intent = new Intent(context, destinationCls);
        }

        public Builder mobile(String entity){
            return add(EXTRA_MOBILE, entity);

        }
        public Builder checkCode(String entity){
            return add(EXTRA_CHECK_CODE, entity);

        }
        public Builder loginTitle(String value) {
            return add(EXTRA_LOGIN_TITLE, value);
        }
        public Builder searchKeyword(String entity){
            return add(EXTRA_SEARCH_KEYWORD, entity);

        }

        public Builder addressDetail(String entity){
            return add(EXTRA_ADDRESS_DETAIL, entity);
        }

        /**
         * Boolean setters, like the int setter mapLoadType, resolve to the Serializable overload
         * by autoboxing, since add has no primitive overloads, so the value goes in through
         * putExtra(String, Serializable).
         */
        public Builder isNewContact(boolean entity){
            return add(EXTRA_IS_NEW_CONTACT, entity);
        }
        public Builder isSave(boolean entity){
            return add(EXTRA_IS_SAVE, entity);
        }
        public Builder isChoosePatient(boolean entity){
            return add(EXTRA_IS_CHOOSE_PATIENT, entity);
        }
        public Builder isViewAppointment(boolean entity){
            return add(EXTRA_IS_VIEW_APPOINTMENT, entity);
        }
        public Builder isViewSchedule(boolean entity){
            return add(EXTRA_IS_VIEW_SCHEDULE, entity);
        }
        public Builder isRequestOrder(boolean entity){
            return add(EXTRA_IS_REQUEST_ORDER, entity);
        }
        public Builder downloadLink(String link) {
            return add(EXTRA_DOWNLOAD_LINK, link);
        }

        public Builder mapLoadType(int loadType) {
            return add(EXTRA_MAP_LOAD_TYPE, loadType);
        }

        public Builder GuahaoImmediatly(boolean value) {
            return add(EXTRA_GUAHAO_IMMEDIATE, value);
        }

        /**
         * String setters land here rather than in the Serializable overload because String is the
         * more specific parameter type.
         */
        private Builder add(String name, String value) {
            intent.putExtra(name, value);
            return this;
        }

        private Builder add(String name, int[] value) {
            intent.putExtra(name, value);
            return this;
        }

        private Builder add(String name, boolean[] value) {
            intent.putExtra(name, value);
            return this;
        }

        private Builder add(String name, Serializable value) {
            intent.putExtra(name, value);
            return this;
        }

        /**
         * Returns the builder's own Intent, not a copy.
         */
        public Intent toIntent() {
            return intent;
        }

    }
}
