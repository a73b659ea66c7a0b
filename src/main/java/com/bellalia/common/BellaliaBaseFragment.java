/*
 * Base fragment that registers itself as the OnDataListener of an AsyncTaskManager taken in
 * onCreate, so subclasses start work by calling request with a request code and handle the
 * listener methods below, which carry the same code. Subclasses override doInBackground to produce
 * a result and onSuccess to use it. onIntercept sends four result codes to RequestCoigImp.reLogin,
 * and onFailure turns three error codes into toasts. A progress dialog is built once in
 * onCreateView and is shown or hidden through showDialog and dismissDialog.
 */
package com.bellalia.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.async.RequestCoigImp;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.media.utils.ToastUtils;
import com.bellalia.common.widget.dialog.BellaliaProgressDialog;

public class BellaliaBaseFragment extends Fragment implements OnDataListener {
	
	private AsyncTaskManager mAsyncTaskManager;
	
	protected ProgressDialog mDialog;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		// The manager is stored before super.onCreate; until onCreate has run the field is null,
		// so request calls made earlier do nothing.
		mAsyncTaskManager = AsyncTaskManager.getInstance(getActivity());
		super.onCreate(savedInstanceState);
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mDialog==null){
            // The null check builds the dialog once per fragment instance, so it is reused when
            // the view is recreated; before the first onCreateView the dialog helpers do nothing.
            mDialog = new BellaliaProgressDialog(this.getActivity());
            mDialog.setCanceledOnTouchOutside(false);
        }
    	return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        // Requests still running are no longer delivered to a destroyed fragment.
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.cancelRequest(this);
        }
        super.onDestroy();
    }

    public void request(int requestCode){
    	if(mAsyncTaskManager!=null){
    		mAsyncTaskManager.request(requestCode, this);
    	}
    }
    
    public void request(int requestCode, boolean disMissProgress){
    	if(mAsyncTaskManager!=null){
    		// The disMissProgress flag is passed to the manager unchanged.
    		mAsyncTaskManager.request(requestCode, disMissProgress, this);
    	}
    }

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		// The default returns null; a subclass overrides this to build the result for the given
		// requestCode.
		return null;
	}

	@Override
	public boolean onIntercept(int requestCode, Object result) {
		// Only a BaseResponse with a non-empty result code is checked; any other result returns
		// false.
		if (null != result && result instanceof BaseResponse) {
			BaseResponse baseResponse = (BaseResponse) result;
			System.out.println("----loginout---" + baseResponse.getResultMsg());
			if (!TextUtils.isEmpty(baseResponse.getResultCode())) {
				// 这些返回码需要重新登录
				if (baseResponse.getResultCode().equals("1030103")
						|| baseResponse.getResultCode().equals("1030102")
						|| baseResponse.getResultCode().equals("101")
						|| baseResponse.getResultCode().equals("1030111")) {
					// The code always equals one of the four numeric literals above, so parseInt
					// cannot fail here, and returning true reports the result as intercepted.
					RequestCoigImp.reLogin(Integer.parseInt(baseResponse.getResultCode()),
							baseResponse.getResultMsg());
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		
	}

	@Override
	public void onFailure(int requestCode, int errCode, Object result) {
		// Only these three codes show a toast; any other errCode, for example -500, leaves the
		// switch with no feedback.
		switch (errCode) {
		case -400:
			ToastUtils.showToast(getActivity(), R.string.common_network_unavailable);
			return;

		case -999:
			ToastUtils.showToast(getActivity(), R.string.common_request_error);
			return;
			
		case -200:
			ToastUtils.showToast(getActivity(), R.string.common_network_error);
			return;
			
		}
	}
    
	public void showDialog(){
		// mDialog stays null until onCreateView has run, so this check is needed.
		if(mDialog!=null){
			mDialog.show();
		}
	}
	
	public void dismissDialog(){
		if(mDialog!=null){
			mDialog.dismiss();
		}
	}
	
}
