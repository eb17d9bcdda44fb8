/*
 * Handles callbacks from the DouYin open SDK. On creation it builds an API client and passes it
 * the launching intent, and the SDK then calls back onReq, onErrorIntent or onResp on this
 * activity. Only onResp acts: a share response opens MainActivity, and an authorization response
 * is cast to its response type.
 */
package com.evlevel.videoeditor.douyinapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.evlevel.videoeditor.MainActivity

class DouYinEntryActivity : Activity(), IApiEventHandler {
    var douYinOpenApi: DouYinOpenApi? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // The client must exist before handleIntent, which dispatches the callbacks below.
        douYinOpenApi!!.handleIntent(this.intent,this)

    }

    override fun onReq(req: BaseReq) {

    }

    override fun onErrorIntent(intent: Intent) {

    }

    override fun onResp(resp: BaseResp) {
        resp.run{
            if(this.type == 4){
                // The cast throws if a type-4 response is not a Share.Response.
                val shareResponse = resp as Share.Response
                // Inside run, plain this is resp, so the activity needs a qualified this.
                val intent = Intent(this@DouYinEntryActivity, MainActivity::class.java)
                startActivity(intent)
            }else if(this.type == 2){
                val authorizeResponse = resp as Authorization.Response
                resp.isSuccess
            }
        }
    }

}
