package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

/**
 * Stand-in for the Facebook SDK's GameRequestDialog: sends the message to the "to" ids.
 */
public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    private static final int REQUEST_CODE = 64213;

    /**
     * Empty, unlike the SDK's Result, which gives the request id and recipients.
     */
    public static class Result {
    }

    public GameRequestDialog(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    @Override
    protected Intent createIntent(GameRequestContent content) {
        return new Intent("com.facebook.GAME_REQUEST").putExtra("message", content.getMessage())
                .putExtra("to", content.getTo());
    }

    @Override
    protected Result newResult() {
        return new Result();
    }
}
