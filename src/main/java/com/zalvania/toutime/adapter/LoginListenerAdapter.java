/*
 * Base listener for the Tencent login callback. onComplete shows a toast for a null or empty JSON
 * response and passes any other response to the subclass's doComplete. onError shows a toast, and
 * onCancel does nothing.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public abstract class LoginListenerAdapter implements IUiListener
{
    private Context context;

    public LoginListenerAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public void onComplete(Object o)
    {
        if (o == null)
        {
            Toast.makeText(context, "返回为空,登录失败", Toast.LENGTH_SHORT).show();
        } else
        {
            // The response is treated as a JSONObject. length() counts its keys, so "{}" is
            // handled like a null response.
            JSONObject jsonResponse = (JSONObject) o;
            if (jsonResponse != null && jsonResponse.length() == 0)
            {
                Toast.makeText(context, "返回为空,登录失败", Toast.LENGTH_SHORT).show();
            } else
            {
                doComplete((JSONObject) o);
            }
        }
    }

    /**
     * Subclasses receive only responses that have at least one key.
     */
    protected abstract void doComplete(JSONObject values);

    @Override
    public void onError(UiError uiError)
    {
        Toast.makeText(context, "授权登录失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel()
    {

    }
}
