/*
 * Declares the MVP pair for the web screen: the presenter looks up a consultation by order key,
 * and the view receives the parsed details.
 */
package net.fenriza.chengdutkt.ui;

import net.fenriza.chengdutkt.base.BasePresenter;
import net.fenriza.chengdutkt.base.BaseView;
import net.fenriza.chengdutkt.entity.InquiryDetailsEntity;

import org.json.JSONException;

public interface WebFragmentContract {
	interface Presenter extends BasePresenter {
		/**
		 * Asynchronous. The result arrives later through View.inquiryDetailsSuccess.
		 */
		void inquiryDetails(String orderKey) throws JSONException;
	}

	interface View extends BaseView<Presenter> {
		void inquiryDetailsSuccess(InquiryDetailsEntity inquiryDetailsEntity);
	}
}
