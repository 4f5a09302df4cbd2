/*
 * Routes each broadcast to a single target object according to the mode fixed at construction.
 * Modes 0, 1 and 3 read an integer command from the KEY_MODE extra. Mode 0 forwards the intent to
 * a notification handler on an activity, while modes 1 and 3 set the broadcast result code to OK
 * or CANCELED depending on whether the conversation a dialog shows matches identifiers in the
 * extras. Mode 4 reduces the active network to a numeric state and reports it to a cache, possibly
 * through a telephony callback, mode 5 passes media button key events on, and the remaining modes
 * call a method on their target. The receiver keeps no state between broadcasts.
 */
package com.velbevik.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import h.w_2;

import app.core.DisplayInfoCallback;
import app.core.MultiSourceCache;

import p5.f2_2;

import app.ui.holder.b0_2;

import app.api.TravelApi;
import app.chat3.ConversationDialog;
import app.chat2.ConversationListDialog;
import util.AppUtils;

/**
 * One receiver for several uses. The mode picks the handling and the type that target must have: 0
 * BaseNotificationActivity, 1 ConversationListDialog, 2 w_2, 3 ConversationDialog, 4 MultiSourceCache, 5 f2_2,
 * and any other value q3.i. A target of another type throws ClassCastException.
 */
public final class AppBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Object that handles the broadcast; its required class depends on mode and is cast only when
     * a broadcast arrives, so a mismatch surfaces in onReceive rather than in the constructor.
     */
    public final Object target;
    /**
     * Selects one branch of onReceive for every broadcast and cannot change after construction.
     */
    public final int mode;

    public AppBroadcastReceiver(final Object target, final int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Runs on each delivered broadcast. Modes 0, 1 and 3 read KEY_MODE with a default of -1, so an
     * intent without it matches no case and leaves the result code untouched.
     */
    @Override
    public void onReceive(final Context receiverContext, final Intent intent)
    {
        switch (this.mode)
        {
            case 0:
                final int commandId = intent.getIntExtra("KEY_MODE", -1);
                final BaseNotificationActivity activity = (BaseNotificationActivity) target;
                // Each recognised command sets RESULT_OK before calling its handler, so the result
                // is already set even if the handler throws; unknown ids do nothing.
                switch (commandId)
                {
                    // These three ids share one handler, which is given the id so it can tell them
                    // apart.
                    case 399:
                    case 57700:
                    case 57800:
                        setResultCode(Activity.RESULT_OK);
                        activity.onUrlSent(intent, commandId);
                        break;

                    case 11256:
                        setResultCode(Activity.RESULT_OK);
                        activity.onPoiReadyToReview();
                        break;

                    case 1122356:
                        setResultCode(Activity.RESULT_OK);
                        activity.onTimeToGoToShip(intent);
                        break;

                    case 123124356:
                        setResultCode(Activity.RESULT_OK);
                        activity.onChatMsgNotificationClick(intent);
                        break;

                    case 1122357:
                        setResultCode(Activity.RESULT_OK);
                        activity.onTimeToGoToTravelLocation(intent);
                        break;

                    case 1231243569:
                        setResultCode(Activity.RESULT_OK);
                        activity.onTransportMsgNotificationClick(intent);
                        break;

                    case 1231435694:
                        setResultCode(Activity.RESULT_OK);
                        activity.onTravelMsgNotificationClick(intent);
                        break;

                    case 123128358:
                        setResultCode(Activity.RESULT_OK);
                        activity.onAgentChatMsgNotificationClick(intent);
                        break;

                    case 123128359:
                        setResultCode(Activity.RESULT_OK);
                        activity.onAlsalorMsgNotificationClick(intent);
                        break;

                    case 129874346:
                        setResultCode(Activity.RESULT_OK);
                        activity.onRiskAlertNotificationClick(intent);
                        break;

                    case 11251125:
                        setResultCode(Activity.RESULT_OK);
                        activity.onScheduleNotification(intent);
                        break;
                }
                break;

            case 1:
                // This is the same command id that mode 0 sends to
                // onAgentChatMsgNotificationClick. The result code is set only when a named group
                // with a non-blank name is open; otherwise it keeps its previous value.
                if( intent.getIntExtra( "KEY_MODE", -1 ) == 123128358 )
                {
                    final ConversationListDialog dialog = (ConversationListDialog)target;
                    if( (dialog.namedGroup != null) && !AppUtils.isBlank( dialog.namedGroup.groupName ))
                    {
                        final Integer agentId = AppUtils.parseIntObject( dialog.namedGroup.userId );
                        // The key built from the parsed user id and the group id is compared
                        // case-insensitively with the BCD_5 extra. A missing extra gives null,
                        // which equalsIgnoreCase treats as no match, so the result becomes
                        // CANCELED.
                        final String agentGroupId = TravelApi.buildGroupKey( agentId, dialog.namedGroup.groupId );
                        if( agentGroupId.equalsIgnoreCase( intent.getStringExtra( "BCD_5" )))
                        {
                            setResultCode(Activity.RESULT_OK);
                        }
                        else
                        {
                            setResultCode(Activity.RESULT_CANCELED);
                        }
                    }
                }
                break;

            case 2:
                ((w_2)target).j();
                break;

            case 3:
                // This is the same id that mode 0 routes to onChatMsgNotificationClick. RESULT_OK
                // needs both the voyage id (BCD_4) and the group name (BCD_5) to match
                // case-insensitively; if either is missing or different, the result is CANCELED.
                if( intent.getIntExtra( "KEY_MODE", -1 ) == 123124356 )
                {
                    final ConversationDialog dialog = (ConversationDialog)target;
                    if( (dialog.threadModel != null) && !AppUtils.isBlank( dialog.threadModel.groupName ) && !AppUtils.isBlank( dialog.threadModel.voyageID ))
                    {
                        if( dialog.threadModel.voyageID.equalsIgnoreCase( intent.getStringExtra( "BCD_4" ))
                        &&  dialog.threadModel.groupName.equalsIgnoreCase( intent.getStringExtra( "BCD_5" )))
                        {
                            setResultCode(Activity.RESULT_OK);
                        }
                        else
                        {
                            setResultCode(Activity.RESULT_CANCELED);
                        }
                    }
                }
                break;

            case 4:
                // The state stays 0 when no ConnectivityManager is available, when reading it
                // throws SecurityException, or for NR below API 29; 1 means there is no connected
                // network.
                int networkState = 0;
                final ConnectivityManager connectivityManager =
                    (ConnectivityManager) receiverContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if( connectivityManager != null )
                {
                    try
                    {
                        final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                        if (info != null && info.isConnected())
                        {
                            // The legacy connection type, and for mobile its subtype, maps to a
                            // number. For example, a connected LTE link gives 5, Wi-Fi or IWLAN
                            // gives 2, Ethernet gives 7, any unlisted type gives 8 and an unlisted
                            // mobile subtype gives 6.
                            switch (info.getType())
                            {
                                case ConnectivityManager.TYPE_MOBILE:
                                case ConnectivityManager.TYPE_MOBILE_DUN:
                                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                                    switch( info.getSubtype() )
                                    {
                                        case TelephonyManager.NETWORK_TYPE_GPRS:
                                        case TelephonyManager.NETWORK_TYPE_EDGE:
                                            networkState = 3;
                                            break;

                                        case TelephonyManager.NETWORK_TYPE_UMTS:
                                        case TelephonyManager.NETWORK_TYPE_CDMA:
                                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                                        case TelephonyManager.NETWORK_TYPE_HSPA:
                                        case TelephonyManager.NETWORK_TYPE_IDEN:
                                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                            networkState = 4;
                                            break;

                                        case TelephonyManager.NETWORK_TYPE_LTE:
                                            networkState = 5;
                                            break;

                                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                                            networkState = 2;
                                            break;

                                        case TelephonyManager.NETWORK_TYPE_NR:
                                            // Below API 29 this case sets nothing, so the state
                                            // stays at 0 rather than falling to the default of 6.
                                            if( androidx.media3.common.util.Util.SDK_INT >= 29 )
                                            {
                                                networkState = 9;
                                            }
                                            break;

                                        default:
                                            networkState = 6;
                                            break;
                                    }
                                    break;

                                case ConnectivityManager.TYPE_WIFI:
                                    networkState = 2;
                                    break;

                                case ConnectivityManager.TYPE_WIMAX:
                                    networkState = 5;
                                    break;

                                case ConnectivityManager.TYPE_ETHERNET:
                                    networkState = 7;
                                    break;

                                default:
                                    networkState = 8;
                                    break;
                            }
                        }
                        else
                        {
                            networkState = 1;
                        }
                    }
                    catch( SecurityException e )
                    {
                        // The state stays at 0
                    } // End try/catch
                } // End if

                // Target must be MultiSourceCache. Every path below ends in a report, except the callback path,
                // which leaves the report to DisplayInfoCallback.
                final MultiSourceCache observer = (MultiSourceCache) target;
                // On API 31 and later a state of 5 is checked again through a telephony callback
                if( androidx.media3.common.util.Util.SDK_INT >= 31 && networkState == 5 )
                {
                    // For example, LTE on API 31 registers a DisplayInfoCallback built on the
                    // observer and unregisters it straight away, leaving the report to that
                    // callback. Any RuntimeException, including the one a null telephony manager
                    // would cause, falls back to reporting 5 directly.
                    try
                    {
                        final TelephonyManager telephonyManager =
                            (TelephonyManager) receiverContext.getSystemService( Context.TELEPHONY_SERVICE );
                        final DisplayInfoCallback callback = new DisplayInfoCallback( observer );
                        telephonyManager.registerTelephonyCallback( receiverContext.getMainExecutor(), callback );
                        telephonyManager.unregisterTelephonyCallback( callback );
                    }
                    catch( RuntimeException runtimeException )
                    {
                        MultiSourceCache.updateState( observer, 5 );
                    }
                }
                else
                {
                    // All other states, including 0 and 1, are reported unchanged; on API 30 an
                    // LTE link reports 5 here.
                    MultiSourceCache.updateState( observer, networkState );
                }
                break;

            case 5:
                final String action = intent.getAction();
                // Only media button intents are handled; Util.areEqual also accepts a null action.
                if( androidx.media3.common.util.Util.areEqual(action, Intent.ACTION_MEDIA_BUTTON ))
                {
                    final Uri data = intent.getData();
                    if( androidx.media3.common.util.Util.areEqual(data, data ))
                    {
                        // An intent without a key event is ignored; otherwise the event is passed
                        // on through the object reached by k.b.b on the f2_2 target.
                        KeyEvent event = intent.getParcelableExtra( Intent.EXTRA_KEY_EVENT );
                        if( event != null )
                        {
                            ((b0_2)((f2_2)target).k.b.b).a.dispatchMediaButtonEvent( event );
                        }
                    }
                }
                break;

            default:
                // The sticky broadcast replayed at registration is skipped, so only later
                // broadcasts reach the target. Each one passes capabilities computed from the
                // context and the target's i and h fields to its a method.
                if( !isInitialStickyBroadcast() )
                {
                    q3.i receiverTarget = ((q3.i)target);
                    receiverTarget.a( androidx.media3.exoplayer.audio.AudioCapabilities.getCapabilities( receiverContext, receiverTarget.i, receiverTarget.h ));
                }
                break;

        } // End switch()
    } // End method onReceive(Context, Intent)

}
