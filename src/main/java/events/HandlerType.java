/*
 * Carries out one bridge request from the page and replies through EventRouter.manager.sendMessage
 * with the request's type and uuid. Kind 0 closes the task's activities. Kind 2 returns the
 * clipboard text. Any other kind runs a passkey flow through the platform CredentialManager:
 * registration when type is PASS_KEY_REG, and sign-in for every other type. The credential calls
 * are asynchronous. Their outcome comes back on the activity's main executor, success through
 * answer and failure through answerError as an {error, message} object.
 */
package events;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.credentials.CreateCredentialException;
import android.credentials.CreateCredentialRequest;
import android.credentials.CreateCredentialResponse;
import android.credentials.CredentialManager;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.Build;
import android.os.Bundle;
import android.os.OutcomeReceiver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class HandlerType {
    /**
     * One credential type string serves both the registration request and the sign-in option.
     */
    public static final String PUBLIC_KEY = "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL";
    public final int kind; // 0: EXIT_APP, 1: PASS_KEY_REG / PASS_KEY_SIGN_IN, 2: READ_CLIPBOARD_TEXT

    public HandlerType(int kind) {
        this.kind = kind;
    }

    public void handle(Activity activity, String type, String uuid, JsonObject payload) {
        switch (kind) {
            // Finishes this activity and those below it in the same task; no reply is sent to the
            // page.
            case 0 -> activity.finishAffinity();
            case 2 -> {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                JsonObject answer = new JsonObject();
                // A missing clip or an empty clip gives {"text": ""}. coerceToText also turns a
                // URI or intent item into text, so a copied "abc" yields {"text": "abc"}.
                answer.addProperty("text", clip == null || clip.getItemCount() == 0 ? ""
                        : clip.getItemAt(0).coerceToText(activity).toString());
                EventRouter.manager.sendMessage(answer, type, uuid);
            }
            default -> {
                // Below API 34 the value is null without asking the system, so older devices
                // always get the "unsupported" error reply.
                CredentialManager credentials = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                        ? (CredentialManager) activity.getSystemService(Context.CREDENTIAL_SERVICE) : null;
                if (credentials == null) {
                    answerError(type, uuid, "unsupported", "credential service unavailable");
                    return;
                }
                // The page's payload is the WebAuthn request JSON.
                Bundle data = new Bundle();
                // The whole payload object is serialized as the request JSON. The same bundle is
                // passed both as credential data and as candidate query data.
                data.putString("androidx.credentials.BUNDLE_KEY_REQUEST_JSON", payload.toString());
                if ("PASS_KEY_REG".equals(type)) {
                    CreateCredentialRequest request = new CreateCredentialRequest.Builder(PUBLIC_KEY, data, data).build();
                    // A null cancellation signal means the flow cannot be cancelled from here.
                    credentials.createCredential(activity, request, null, activity.getMainExecutor(),
                            new OutcomeReceiver<CreateCredentialResponse, CreateCredentialException>() {
                                @Override
                                public void onResult(CreateCredentialResponse response) {
                                    answer(type, uuid, response.getData().getString("androidx.credentials.BUNDLE_KEY_REGISTRATION_RESPONSE_JSON"));
                                }

                                @Override
                                public void onError(CreateCredentialException e) {
                                    answerError(type, uuid, e.getType(), e.getMessage());
                                }
                            });
                } else {
                    // The request has an empty data bundle and exactly one option, the public-key
                    // credential built from the page's JSON.
                    GetCredentialRequest request = new GetCredentialRequest.Builder(new Bundle())
                            .addCredentialOption(new CredentialOption.Builder(PUBLIC_KEY, data, data).build()).build();
                    credentials.getCredential(activity, request, null, activity.getMainExecutor(),
                            new OutcomeReceiver<GetCredentialResponse, GetCredentialException>() {
                                @Override
                                public void onResult(GetCredentialResponse response) {
                                    answer(type, uuid, response.getCredential().getData().getString("androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON"));
                                }

                                @Override
                                public void onError(GetCredentialException e) {
                                    answerError(type, uuid, e.getType(), e.getMessage());
                                }
                            });
                }
            }
        }
    }

    static void answer(String type, String uuid, String json) {
        // json must hold a JSON object; for an array or a primitive, getAsJsonObject throws
        // IllegalStateException.
        EventRouter.manager.sendMessage(JsonParser.parseString(json).getAsJsonObject(), type, uuid);
    }

    static void answerError(String type, String uuid, String error, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        // A null message is stored as JSON null instead of being dropped.
        answer.addProperty("message", message);
        EventRouter.manager.sendMessage(answer, type, uuid);
    }
}
