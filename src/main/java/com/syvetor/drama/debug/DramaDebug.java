/*
 * Builds a debug panel for the drama feature and keeps its settings in a shared key-value store.
 * Three settings (a boolean switch, a float-window URL and an eCPM string) each have a public
 * setter that calls a private save method and a getter that reads the same decoded key back with a
 * default. buildDebugModel wires these settings into one switch item and two edit items. It also
 * adds a button that fetches all dramas, turns them into a JSON array and uploads it. A loading
 * dialog, held in a static field, stays on screen until the upload answers.
 */
package com.syvetor.drama.debug;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.syvetor.basis.base.dialog.LoadingV2Dialog;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.constant.DramaRouterPath;
import com.syvetor.drama.model.DramaNetModel;
import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItem;
import com.yao.guang.debugtools.model.subitem.DebugModelItemButtonFac;
import com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac;
import com.yao.guang.debugtools.model.subitem.DebugModelItemSwitchFac;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.DramaInfo;
import kotlin.jvm.functions.Function1;
import com.android.volley.Response;
import unnamed.StorageKeyValue;
import unnamed.StringDecoder;
import unnamed.ToastUtils2;
import kotlin.Unit;

/**
 * All state is static, so every panel built by buildDebugModel shares the same stored values and
 * the same loading dialog.
 */
public class DramaDebug {

    /**
     * Created on the first click of the upload button, using that click's context, and reused by
     * every later click.
     */
    private static LoadingV2Dialog loadingDialog;

    private static void saveBooleanSwitch(String booleanStr) {
        StorageKeyValue.getInstance().put(StringDecoder.decode(new byte[]{}, new byte[]{}), booleanStr);
    }

    /**
     * Boolean.parseBoolean returns true only for the text "true" in any letter case, so any other
     * stored text reads as false.
     */
    public static boolean getBooleanSwitch() {
        return Boolean.parseBoolean(StorageKeyValue.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * Stores the text exactly as given; the switch item passes Boolean.toString output so that
     * getBooleanSwitch can parse it back.
     */
    public static void setBooleanSwitch(String value) {
        saveBooleanSwitch(value);
    }

    /**
     * Returns the dialog it was given so the caller can chain on it right after storing it.
     */
    public static LoadingV2Dialog setLoadingDialog(LoadingV2Dialog dialog) {
        loadingDialog = dialog;
        return dialog;
    }

    public static LoadingV2Dialog getLoadingDialog() {
        return loadingDialog;
    }

    private static final String stringKeyOne = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String stringKeyTwo = StringDecoder.decode(new byte[]{},
            new byte[]{});

    private static void saveFloatWindowUrl(String floatWindowUrl) {
        StorageKeyValue.getInstance().put(StringDecoder.decode(new byte[]{},
                new byte[]{}), floatWindowUrl);
    }

    /**
     * Returns the empty string when nothing has been stored, and the URL edit item treats that as
     * unset.
     */
    public static String getFloatWindowUrl() {
        return StorageKeyValue.getInstance().get(StringDecoder.decode(new byte[]{},
                new byte[]{}), "");
    }

    public static void setFloatWindowUrl(String value) {
        saveFloatWindowUrl(value);
    }

    private static final String stringKeyThree = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String stringKeyFour = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Writes under the same key that getEcpm reads; the value is kept as free text with no numeric
     * check.
     */
    private static void storeEcpm(String ecpm) {
        StorageKeyValue.getInstance().put(StringDecoder.decode(new byte[]{}, new byte[]{}), ecpm);
    }

    public static String getEcpm() {
        return StorageKeyValue.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static void setEcpm(String ecpm) {
        storeEcpm(ecpm);
    }


    /**
     * Each item's callbacks read and write through the static accessors above, so edits made in
     * one panel appear again when the panel is rebuilt.
     */
    public static DebugModel buildDebugModel() {

        DebugModelItem items = new DebugModelItemSwitchFac().create(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
            @Override
            public boolean defaultValue() {
                // The initial switch state is read from storage each time the item asks for it,
                // not cached.
                return getBooleanSwitch();
            }

            @Override
            public void onChangeValue(Context context, boolean b) {
                // Saved as the text "true" or "false", which matches what getBooleanSwitch parses.
                setBooleanSwitch(Boolean.toString(b));
                ToastUtils2.show(context, StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }

            @Override
            public String showTitle() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public boolean canClick() {
                return true;
            }
        });

        DebugModelItem urlItems = new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
            @Override
            public String defaultValue() {
                // Falls back to the reward route from DramaRouterPath when no URL is stored, so
                // the field is never blank; for example, after setFloatWindowUrl("") the reward
                // route shows again.
                String url = getFloatWindowUrl();
                if (TextUtils.isEmpty(url)) {
                    return DramaRouterPath.INSTANCE.getRewardRoute();
                } else {
                    return url;
                }
            }

            @Override
            public String editDialogTitleShow() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public boolean onChangeValue(Context context, String s) {
                // The typed value is stored as it is, with no validation, and true is reported
                // back to the edit item.
                setFloatWindowUrl(s);
                ToastUtils2.show(context, StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                return true;
            }

            @Override
            public String rightButtonShow() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public String showTitle() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        });

        String testNetServer = StringDecoder.decode(new byte[]{}, new byte[]{});
        DebugModelItem itemTestNetServer = new DebugModelItemButtonFac().create(new DebugModelItemButtonFac.MISettingButton(testNetServer) {
            @Override
            public void onClick(Context context) {
                try {
                    ToastUtils2.show(context,
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The dialog is built only once; later clicks reuse it, even when they come
                    // from a different context.
                    if (getLoadingDialog() == null) {
                        setLoadingDialog(new LoadingV2Dialog(context));
                        getLoadingDialog().setCancelable(true);
                    }
                    getLoadingDialog().show();
                    // requestAllDramas delivers the list through a callback; the loading dialog
                    // shown above stays open until the upload below responds.
                    ComponentManager.Companion.getInstance().getDramaComponent().requestAllDramas(context, new Function1<List<? extends DramaInfo>, Unit>() {
                        @Override
                        public Unit invoke(List<? extends DramaInfo> gzdpDramas) {
                            // Each drama becomes one JSON object holding its id, its title, a
                            // fixed decoded value and its type, appended in list order.
                            JSONArray dataArray = new JSONArray();
                            Map countMap = new HashMap<>();
                            for (DramaInfo d : gzdpDramas) {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put(StringDecoder.decode(new byte[]{},
                                            new byte[]{}), d.dramaId);
                                    object.put(StringDecoder.decode(new byte[]{},
                                            new byte[]{}), d.title);
                                    object.put(StringDecoder.decode(new byte[]{},
                                            new byte[]{}), StringDecoder.decode(new byte[]{},
                                            new byte[]{}));

                                    String typeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                                    object.put(typeKey, d.type);

                                } catch (JSONException e) {
                                }
                                // Keeps a running tally per type: for types A, B, A the map ends
                                // as A→2 and B→1, because a type's first sighting starts from 0
                                // and is then incremented.
                                int count = 0;
                                if (countMap.containsKey(d.type)) {
                                    count = (Integer) countMap.get(d.type);
                                }
                                count++;
                                countMap.put(d.type, count);
                                dataArray.put(object);
                            }

                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            countMap.toString();

                            // The whole array is sent in a single request; both the success
                            // listener and the error listener dismiss the dialog before showing a
                            // toast, so it closes whatever the outcome.
                            DramaNetModel.Companion.getInstance().uploadDramas(dataArray, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject jsonObject) {
                                    getLoadingDialog().dismiss();
                                    ToastUtils2.show(context, StringDecoder.decode(new byte[]{},
                                            new byte[]{}));
                                }

                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    getLoadingDialog().dismiss();
                                    ToastUtils2.show(context, StringDecoder.decode(new byte[]{},
                                            new byte[]{}));
                                }
                            });

                            // The Unit result carries no data, so null is returned.
                            return null;
                        }

                    });

                } catch (Exception e) {

                }

            }
        });

        // The eCPM field starts from the stored string, which is empty until it is first set.
        DebugModelItem setEcpm = new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
            @Override
            public String defaultValue() {
                return getEcpm();
            }

            @Override
            public String editDialogTitleShow() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public boolean onChangeValue(Context context, String s) {
                // Stores whatever was typed; unlike the URL item there is no fallback value, so an
                // empty entry shows as empty next time.
                setEcpm(s);
                ToastUtils2.show(context, StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                return true;
            }

            @Override
            public String rightButtonShow() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public String showTitle() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        });

        // Items appear in the order they are appended (switch, URL edit, upload button, eCPM
        // edit), and the panel is created with the application context rather than an activity.
        return DebugModel.newDebugModel(AppUtils.getApplication(), StringDecoder.decode(new byte[]{},
                new byte[]{}))
                .appendItem(items)
                .appendItem(urlItems)
                .appendItem(itemTestNetServer)
                .appendItem(setEcpm);
    }
}
