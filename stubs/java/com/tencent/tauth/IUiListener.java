// Stand-in for the QQ SDK's UI listener: onComplete on success, onError on error, onCancel on cancel.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
