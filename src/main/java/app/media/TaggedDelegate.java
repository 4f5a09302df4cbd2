/*
 * Packs many small callbacks into one class: each instance holds two captured values, first and
 * second, plus an integer kind, and each interface method casts those values and, where it has
 * several behaviours, switches on kind to pick one. Several branches call private bodies inside
 * Apache Commons IO and Lang types, and inside Transition, by looking the method up by name and
 * argument count and invoking it reflectively, with the captured values as receiver or leading
 * arguments. Other branches run app logic directly: camera and surface setup that completes a
 * future, forwarding controller commands to a remote media session, merging player info when a
 * controller is connected, and building Android playback metrics from batches of player events.
 * All three fields are final, so an instance keeps its behaviour for life. A caller must pair each
 * kind with values of the types its branch casts to, or a ClassCastException follows.
 */
package app.media;

import analytics.MetricsListener;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import analytics.PlayerMessages;
import analytics.SessionManager;
import analytics.SessionRecord;

import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.media.metrics.PlaybackMetrics;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.transition.Transition;

import app.guide.action.Action;

import androidx.media3.exoplayer.audio.AudioSink;

import app.list.adapter.ItemCallback;

import camera.SessionHandle;
import app.util.OutputConfig;

import camerax.CameraXHolder;

import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import core.AppContext;

import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.UdpDataSource;
import androidx.media3.datasource.FileDataSource;

import app.datepicker.DbUtils;

import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.KeysExpiredException;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;

import errors.ErrorDetails;

import app.datepicker.TripRegistry;

import androidx.media3.exoplayer.ExoPlaybackException;

import futures.FutureChain;
import futures.FutureOps;
import futures.ImmediateFuture;
import futures.CallbackRunnable;

import app.recycler2.ItemViewHolder;

import app.additem.ItemOption;

import androidx.media3.common.BundleListRetriever;
import androidx.media3.common.C;
import androidx.media3.common.DrmInitData;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.ParserException;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.session.IMediaSession;

import media.EventFlags;

import preview.CompletionConsumer;
import preview.SurfaceRequestHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.file.Path;
import java.time.chrono.ChronoZonedDateTime;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.filefilter.EmptyFileFilter;
import org.apache.commons.io.filefilter.HiddenFileFilter;
import org.apache.commons.io.filefilter.SizeFileFilter;
import org.apache.commons.io.function.IOBiConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOQuadFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.IOTriConsumer;
import org.apache.commons.io.function.IOTriFunction;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableBooleanSupplier;
import org.apache.commons.lang3.function.FailablePredicate;
import org.apache.commons.lang3.function.TriConsumer;
import org.apache.commons.lang3.function.TriFunction;
import org.apache.commons.lang3.exception.ExceptionUtils;

import session.BundlingExclusions;
import session.ConnectedAction;
import session.MediaControllerImpl;
import session.PlayerInfo;
import session.PlayerInfoMerger;
import session.RemoteCall;

import androidx.core.os.CancellationSignal.OnCancelListener;

import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import app.travel.holder.TripItemViewHolder;

import app.core.EventAction;
import app.core.MultiSourceCache;
import app.core.StateListener;
import androidx.media3.common.util.Util;

public final class TaggedDelegate implements OnCancelListener, CallbackToFutureAdapter.Resolver, IOSupplier, IOBiConsumer, IOTriConsumer, IOTriFunction, FailableBooleanSupplier, Functions.FailableSupplier, Functions.FailableRunnable, TriConsumer, TriFunction, Action, StateListener, EventAction, ConnectedAction, RemoteCall {
   /**
    * Picks the branch in methods that switch on it; methods without a switch ignore it. A value
    * matched by no case falls to that method's default branch.
    */
   public final int kind;
   /**
    * Receiver or first captured value; its expected type depends on the kind and on which
    * interface method is called.
    */
   public final Object first;
   /**
    * Second captured value, often the first argument after the receiver in reflective calls; its
    * type also depends on kind and method.
    */
   public final Object second;

   /**
    * Calls the named IOBiConsumer body with first as receiver and second, left and right as its
    * three arguments. The helper matches only by name and argument count, so a three-parameter
    * method of that name must be declared on IOBiConsumer. Exceptions from the body come out
    * unchanged.
    */
   @Override
   public final void accept(Object left, Object right) {
      lambda(IOBiConsumer.class, "lambda$andThen$0", this.first, this.second, left, right);
   }

   /**
    * Kind 12 routes to the IOTriFunction body and every other kind to the TriFunction body. Both
    * receive first as receiver, then second and the three inputs, so the target must take four
    * parameters.
    */
   @Override
   public final Object apply(Object arg1, Object arg2, Object arg3) {
      Object result;
      switch (this.kind) {
         case 12:
            result = lambda(IOTriFunction.class, "lambda$andThen$0", this.first, this.second, arg1, arg2, arg3);
            break;
         default:
            result = lambda(TriFunction.class, "lambda$andThen$0", this.first, this.second, arg1, arg2, arg3);
      }

      return result;
   }

   /**
    * Same layout as the three-argument apply: kind 11 uses the IOTriConsumer body, any other kind
    * uses the TriConsumer body, with second ahead of the three inputs.
    */
   @Override
   public final void accept(Object arg1, Object arg2, Object arg3) {
      switch (this.kind) {
         case 11:
            lambda(IOTriConsumer.class, "lambda$andThen$0", this.first, this.second, arg1, arg2, arg3);
            break;
         default:
            lambda(TriConsumer.class, "lambda$andThen$0", this.first, this.second, arg1, arg2, arg3);
      }

   }

   // IOQuadFunction kind: not declared, as its andThen clashes with IOTriFunction's.
   public final Object apply(Object arg1, Object arg2, Object arg3, Object arg4) {
      // Ignores kind and always uses the IOQuadFunction body: second and the four inputs, five
      // arguments in all, follow the receiver first.
      return lambda(IOQuadFunction.class, "lambda$andThen$0", this.first, this.second, arg1, arg2, arg3, arg4);
   }

   /**
    * No checks are made here, so a wrong type or a null only fails later, when a method casts or
    * uses the value.
    */
   public TaggedDelegate(Object first, Object second, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * Expects a TripItemViewHolder in first and an ItemCallback or null in second; a wrong type
    * fails at the cast before anything else runs.
    */
   @Override
   public void execute() {
      ItemViewHolder holder = (TripItemViewHolder)this.first;
      ItemCallback callback = (ItemCallback)this.second;
      if (callback != null) {
         callback.accept((ItemOption)holder.item);
      } else {
         // With no callback, the only effect is a null check: getClass throws NullPointerException
         // if the holder is null.
         holder.getClass();
      }

   }

   /**
    * Kind 1 starts camera initialisation; any other kind provides a surface. In both cases the
    * returned string only labels the future; the completer is handed to a callback and completes
    * later, not on return.
    */
   @Override
   public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
      switch (this.kind) {
         case 1: {
            CameraXHolder provider = (CameraXHolder)this.first;
            SessionHandle cameraCore = (SessionHandle)this.second;
            // The chain is built and its listener registered while the provider's lock is held, so
            // two calls on the same provider set up their chains one after the other.
            synchronized(provider.lock) {
               // The chain starts from an already completed future, so the first step has its
               // input at once.
               FutureChain chain = FutureChain.from(ImmediateFuture.COMPLETED);
               app.itinerary.dialogs.BackgroundTask task = new app.itinerary.dialogs.BackgroundTask(cameraCore, 26);
               TripRegistry executor = DbUtils.getSingleton();
               chain.getClass();
               FutureChain initialized = FutureOps.transformAsync(chain, task::apply, executor);
               app.bridge.SwitchedTask callback = new app.bridge.SwitchedTask(completer, cameraCore, 25);
               TripRegistry listenerExecutor = DbUtils.getSingleton();
               // The completer is captured only in the SwitchedTask, so the future built around
               // this resolver completes through that callback, run on the singleton executor.
               initialized.addListener(new CallbackRunnable(initialized, callback, 0), listenerExecutor);
               // Label for the future, used in debug text; it is not the result value.
               return "ProcessCameraProvider-initializeCameraX";
            }
         }

         default: {
            SurfaceRequestHolder holder = (SurfaceRequestHolder)this.first;
            // getClass here serves only as a null check on the holder.
            holder.getClass();
            int sdkInt = Build.VERSION.SDK_INT;
            OutputConfig request = holder.request;
            TripRegistry executor = DbUtils.getSingleton();
            CompletionConsumer onResult = new CompletionConsumer(completer, 1);
            Surface surface = (Surface)this.second;
            // The completer goes only into the CompletionConsumer passed with the surface, so
            // completion depends on the request calling it back through the executor.
            request.provideSurface(surface, executor, onResult);
            // The label embeds the toString of the request and the surface, e.g.
            // provideSurface[request=R surface=S].
            StringBuilder description = new StringBuilder();
            description.append("provideSurface[request=");
            description.append(holder.request);
            description.append(" surface=");
            description.append(surface);
            description.append("]");
            return description.toString();
         }
      }
   }

   /**
    * Returns the result of a reflectively called body chosen by kind: kind 2 a static FileUtils
    * body, kinds 3 to 6 a file filter's own body applied to a path, kinds 8 and 9 IOFunction
    * bodies, and any other kind a static Functions body taking both values.
    */
   @Override
   public final Object get() {
      Object result;
      switch (this.kind) {
         case 2: {
            File file = (File)this.first;
            ChronoZonedDateTime dateTime = (ChronoZonedDateTime)this.second;
            // A null receiver means a static method; the file and the date-time are its two
            // arguments.
            result = lambda(FileUtils.class, "lambda$isFileNewer$1", null, file, dateTime);
            break;
         }
         case 3: {
            AgeFileFilter filter = (AgeFileFilter)this.first;
            Path path = (Path)this.second;
            // The filter is the receiver and the path is the single argument, so kinds 3 to 6
            // differ only in the owning class.
            result = lambda(AgeFileFilter.class, "lambda$accept$0", filter, path);
            break;
         }
         case 4: {
            EmptyFileFilter filter = (EmptyFileFilter)this.first;
            Path path = (Path)this.second;
            result = lambda(EmptyFileFilter.class, "lambda$accept$0", filter, path);
            break;
         }
         case 5: {
            HiddenFileFilter filter = (HiddenFileFilter)this.first;
            Path path = (Path)this.second;
            result = lambda(HiddenFileFilter.class, "lambda$accept$0", filter, path);
            break;
         }
         case 6: {
            SizeFileFilter filter = (SizeFileFilter)this.first;
            Path path = (Path)this.second;
            result = lambda(SizeFileFilter.class, "lambda$accept$0", filter, path);
            break;
         }
         case 8:
            // Unlike kind 9, no casts are made, so first goes in as receiver and second as the
            // argument without type checks.
            result = lambda(IOFunction.class, "lambda$compose$7", this.first, this.second);
            break;
         case 9: {
            IOFunction function = (IOFunction)this.first;
            Supplier supplier = (Supplier)this.second;
            result = lambda(IOFunction.class, "lambda$compose$8", function, supplier);
            break;
         }
         default:
            // Static call with first and second as the two arguments.
            result = lambda(Functions.class, "lambda$apply$3", null, this.first, this.second);
      }

      return result;
   }

   /**
    * The reflected result is unboxed to boolean, so a null return throws NullPointerException.
    * Kind 13 uses the Functions body and other kinds the Failable body; both are static calls with
    * first and second as arguments.
    */
   @Override
   public final boolean getAsBoolean() {
      boolean result;
      switch (this.kind) {
         case 13:
            result = (Boolean) lambda(Functions.class, "lambda$test$14", null, this.first, this.second);
            break;
         default:
            result = (Boolean) lambda(Failable.class, "lambda$test$18", null, this.first, this.second);
      }

      return result;
   }

   /**
    * Turns one batch of player events into Android playback metrics for the MetricsListener. It
    * updates sessions, the timeline and DRM data, reports any pending error, clears or reports
    * track formats, then reports network and playback-state changes, all timed relative to the
    * listener's start time. first must be the PlayerMessages holding per-flag event times, and
    * second the Player.
    */
   @Override
   public final void onEvent(Object listenerObject, EventFlags events) {
      PlayerMessages messages = (PlayerMessages)this.first;
      Player player = (Player)this.second;
      MetricsListener listener = (MetricsListener)listenerObject;
      SparseArray eventTimes = messages.eventTimes;
      // Copies the EventTime stored for each flag in the batch. A flag with no stored time throws
      // at the getClass null check, before any listener state changes.
      SparseArray eventsByFlag = new SparseArray<>(events.flags.size());

      for(int i = 0; i < events.flags.size(); ++i) {
         int flag = events.get(i);
         AnalyticsListener.EventTime message = (AnalyticsListener.EventTime)eventTimes.get(flag);
         message.getClass();
         eventsByFlag.append(flag, message);
      }

      listener.getClass();
      // An empty batch returns here, so none of the reporting below runs, not even the network or
      // state checks.
      if (events.flags.size() == 0) {
         return;
      }

      // Session updates run per flag, in batch order, before any metrics are built, so the session
      // map already reflects the whole batch when reporting starts.
      for(int i = 0; i < events.flags.size(); ++i) {
         int flag = events.get(i);
         AnalyticsListener.EventTime message = (AnalyticsListener.EventTime)eventsByFlag.get(flag);
         message.getClass();
         // Flag 0 carries a new timeline: sessions that no longer resolve in it, or that this
         // event finishes, are dropped.
         if (flag == 0) {
            SessionManager manager = listener.sessionManager;
            synchronized(manager) {
               manager.listener.getClass();
               Timeline previousTimeline = manager.timeline;
               // The old timeline is kept in a local so resolveTimeline can receive both the old
               // and the new one.
               manager.timeline = message.timeline;
               Iterator iterator = manager.sessions.values().iterator();

               while(iterator.hasNext()) {
                  SessionRecord record = (SessionRecord)iterator.next();
                  // A record survives only when resolveTimeline returns true and isFinishedBy
                  // returns false; any other record is removed below.
                  if (record.resolveTimeline(previousTimeline, manager.timeline) && !record.isFinishedBy(message)) {
                     continue;
                  }

                  // Removal goes through the iterator because the loop is still walking the map's
                  // values.
                  iterator.remove();
                  // Only created records are reported. The current one is deactivated before
                  // onSessionFinished is called for it.
                  if (record.created) {
                     if (record.id.equals(manager.currentSessionId)) {
                        manager.deactivate(record);
                     }

                     manager.listener.onSessionFinished(message, record.id);
                  }
               }

               // refresh runs once, after all removals, with the same event.
               manager.refresh(message);
            }
         } else if (flag == 11) {
            // Flag 11 removes every record that this event finishes; unlike flag 0, the manager's
            // timeline is not replaced.
            SessionManager manager = listener.sessionManager;
            int reason = listener.discontinuityReason;
            synchronized(manager) {
               manager.listener.getClass();
               boolean automatic = reason == 0;
               Iterator iterator = manager.sessions.values().iterator();

               while(iterator.hasNext()) {
                  SessionRecord record = (SessionRecord)iterator.next();
                  if (record.isFinishedBy(message)) {
                     iterator.remove();
                     if (record.created) {
                        boolean isCurrent = record.id.equals(manager.currentSessionId);
                        if (automatic && isCurrent) {
                           boolean active = record.active;
                        }

                        // A finished current session is deactivated before the listener is told it
                        // finished.
                        if (isCurrent) {
                           manager.deactivate(record);
                        }

                        manager.listener.onSessionFinished(message, record.id);
                     }
                  }
               }

               manager.refresh(message);
            }
         } else {
            // Any other flag only passes its event to update.
            listener.sessionManager.update(message);
         }
      }

      // One timestamp serves every report from this batch, so all of them share the same time
      // since creation: now minus startTimeMs.
      long now = SystemClock.elapsedRealtime();
      if (events.flags.get(0)) {
         AnalyticsListener.EventTime timelineEvent = (AnalyticsListener.EventTime)eventsByFlag.get(0);
         timelineEvent.getClass();
         // Timeline metrics are updated only while a metrics builder exists.
         if (listener.metricsBuilder != null) {
            listener.updateTimeline(timelineEvent.timeline, timelineEvent.mediaPeriodId);
         }
      }

      // Runs only with flag 2 and a metrics builder present; if no selected format carries DRM
      // data, the DRM type is left untouched.
      if (events.flags.get(2) && listener.metricsBuilder != null) {
         UnmodifiableListIterator groups = player.getCurrentTracks().getGroups().listIterator(0);
         DrmInitData drmInfo;

         // Find the DRM data of the first selected format that has one.
         search:
         while(true) {
            if (!groups.hasNext()) {
               drmInfo = null;
               break;
            }

            Tracks.Group group = (Tracks.Group)groups.next();

            for(int i = 0; i < group.length; ++i) {
               if (group.isTrackSelected(i)) {
                  drmInfo = group.getMediaTrackGroup().getFormat(i).drmInitData;
                  if (drmInfo != null) {
                     break search;
                  }
               }
            }
         }

         if (drmInfo != null) {
            PlaybackMetrics.Builder builder = listener.metricsBuilder;
            int sdkInt = Util.SDK_INT;
            // Scheme data is read in order, and the first match decides: Widevine gives 3,
            // PlayReady 2, ClearKey 6, and with no match the 1 stays. For example, PlayReady
            // listed before Widevine yields 2.
            int drmType = 1;

            for(int i = 0; i < drmInfo.schemeDataCount; ++i) {
               UUID uuid = drmInfo.get(i).uuid;
               if (uuid.equals(C.WIDEVINE_UUID)) {
                  drmType = 3;
                  break;
               }

               if (uuid.equals(C.PLAYREADY_UUID)) {
                  drmType = 2;
                  break;
               }

               if (uuid.equals(C.CLEARKEY_UUID)) {
                  drmType = 6;
                  break;
               }
            }

            builder.setDrmType(drmType);
         }
      }

      // Adds exactly one for each batch that contains flag 1011.
      if (events.flags.get(1011)) {
         ++listener.audioUnderruns;
      }

      // A pending error is reported once and then cleared, so later batches do not report it
      // again.
      PlaybackException error = listener.pendingError;
      if (error != null) {
         // Load data type 4 makes a parse or content-type failure report 10 instead of 11.
         boolean manifestError = listener.loadDataType == 4;
         int errorCode = error.errorCode;
         ErrorDetails details;
         // Map the pending error to a metrics error code and sub-code.
         if (errorCode == 1001) {
            // Error code 1001 is decided before the cause is examined, giving (20, 0).
            details = new ErrorDetails(20, 0);
         } else {
            int formatSupport;
            boolean rendererError;
            if (error instanceof ExoPlaybackException) {
               ExoPlaybackException exoError = (ExoPlaybackException)error;
               // Renderer type 1 and its format support decide the first three cases in the non-IO
               // branch below.
               rendererError = exoError.type == 1;
               formatSupport = exoError.rendererFormatSupport;
            } else {
               formatSupport = 0;
               rendererError = false;
            }

            Throwable cause = error.getCause();
            // The error must have a cause; getClass throws NullPointerException otherwise.
            cause.getClass();
            if (cause instanceof IOException) {
               // An HTTP response error keeps the response code as the sub-code; for example, a
               // 404 response gives (5, 404).
               if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                  HttpDataSource.InvalidResponseCodeException responseError = (HttpDataSource.InvalidResponseCodeException)cause;
                  details = new ErrorDetails(5, responseError.responseCode);
               } else if (!(cause instanceof HttpDataSource.InvalidContentTypeException) && !(cause instanceof ParserException)) {
                  boolean httpError = cause instanceof HttpDataSource.HttpDataSourceException;
                  // Neither an HTTP nor a UDP source error: error code 1002, then DRM session
                  // failures, then file access are checked in that order, and anything else gives
                  // (9, 0).
                  if (!httpError && !(cause instanceof UdpDataSource.UdpDataSourceException)) {
                     if (errorCode == 1002) {
                        details = new ErrorDetails(21, 0);
                     } else if (cause instanceof DrmSession.DrmSessionException) {
                        Throwable drmCause = cause.getCause();
                        drmCause.getClass();
                        int sdkInt = Util.SDK_INT;
                        // On API 21 and above, a MediaDrm state error's diagnostic text is turned
                        // into a number that is both mapped to the code and kept as the sub-code.
                        if (sdkInt >= 21 && drmCause instanceof MediaDrm.MediaDrmStateException) {
                           int diagnosticCode = Util.getErrorCodeFromPlatformDiagnosticsInfo(((MediaDrm.MediaDrmStateException)drmCause).getDiagnosticInfo());
                           int code;
                           // Mapped codes 6002 to 6005 give 24, 28, 25 and 26; any other value
                           // gives 27.
                           switch (Util.getErrorCodeForMediaDrmErrorCode(diagnosticCode)) {
                              case 6002:
                                 code = 24;
                                 break;
                              case 6003:
                                 code = 28;
                                 break;
                              case 6004:
                                 code = 25;
                                 break;
                              case 6005:
                                 code = 26;
                                 break;
                              default:
                                 code = 27;
                                 break;
                           }

                           details = new ErrorDetails(code, diagnosticCode);
                        } else if (sdkInt >= 23 && drmCause instanceof MediaDrmResetException) {
                           details = new ErrorDetails(27, 0);
                        } else if (drmCause instanceof NotProvisionedException) {
                           details = new ErrorDetails(24, 0);
                        } else if (drmCause instanceof DeniedByServerException) {
                           details = new ErrorDetails(29, 0);
                        } else if (drmCause instanceof UnsupportedDrmException) {
                           details = new ErrorDetails(23, 0);
                        } else if (drmCause instanceof KeysExpiredException) {
                           details = new ErrorDetails(28, 0);
                        } else {
                           details = new ErrorDetails(30, 0);
                        }
                     } else if (cause instanceof FileDataSource.FileDataSourceException && cause.getCause() instanceof FileNotFoundException) {
                        // A missing file is split by errno: EACCES on API 21 and above gives 32,
                        // and any other cause gives 31.
                        Throwable notFound = cause.getCause();
                        notFound.getClass();
                        Throwable errnoCause = notFound.getCause();
                        if (Util.SDK_INT >= 21 && errnoCause instanceof ErrnoException && ((ErrnoException)errnoCause).errno == OsConstants.EACCES) {
                           details = new ErrorDetails(32, 0);
                        } else {
                           details = new ErrorDetails(31, 0);
                        }
                     } else {
                        details = new ErrorDetails(9, 0);
                     }
                  } else if (MultiSourceCache.getInstance(listener.context).getState() == 1) {
                     // HTTP or UDP failures: state 1 from MultiSourceCache gives (3, 0) before the
                     // nested cause is checked.
                     details = new ErrorDetails(3, 0);
                  } else {
                     // Otherwise the nested cause picks the code: unknown host 6, socket timeout
                     // 7, an HTTP exception of type 1 gives 4, and anything else 8.
                     Throwable networkCause = cause.getCause();
                     if (networkCause instanceof UnknownHostException) {
                        details = new ErrorDetails(6, 0);
                     } else if (networkCause instanceof SocketTimeoutException) {
                        details = new ErrorDetails(7, 0);
                     } else if (httpError && ((HttpDataSource.HttpDataSourceException)cause).type == 1) {
                        details = new ErrorDetails(4, 0);
                     } else {
                        details = new ErrorDetails(8, 0);
                     }
                  }
               } else {
                  details = new ErrorDetails(manifestError ? 10 : 11, 0);
               }
            } else {
               // Non-IO causes. drmCode starts at 24, which the crypto branch keeps when the
               // mapped code is 6002.
               int drmCode = 24;
               // Renderer format support is checked first: 0 or 1 gives 35, 3 gives 15, 2 gives
               // 23. Only after that are decoder, memory, audio sink and crypto causes checked.
               if (rendererError && (formatSupport == 0 || formatSupport == 1)) {
                  details = new ErrorDetails(35, 0);
               } else if (rendererError && formatSupport == 3) {
                  details = new ErrorDetails(15, 0);
               } else if (rendererError && formatSupport == 2) {
                  details = new ErrorDetails(23, 0);
               } else if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                  // The decoder's diagnostic text becomes the sub-code.
                  int diagnosticCode = Util.getErrorCodeFromPlatformDiagnosticsInfo(((MediaCodecRenderer.DecoderInitializationException)cause).diagnosticInfo);
                  details = new ErrorDetails(13, diagnosticCode);
               } else if (cause instanceof MediaCodecDecoderException) {
                  MediaCodecDecoderException decodingError = (MediaCodecDecoderException)cause;
                  details = new ErrorDetails(14, decodingError.errorCode);
               } else if (cause instanceof OutOfMemoryError) {
                  details = new ErrorDetails(14, 0);
               } else if (cause instanceof AudioSink.InitializationException) {
                  AudioSink.InitializationException sinkInitError = (AudioSink.InitializationException)cause;
                  // The sub-code carries the audio track state here, and the write error code in
                  // the next case.
                  details = new ErrorDetails(17, sinkInitError.audioTrackState);
               } else if (cause instanceof AudioSink.WriteException) {
                  AudioSink.WriteException sinkWriteError = (AudioSink.WriteException)cause;
                  details = new ErrorDetails(18, sinkWriteError.errorCode);
               } else if (cause instanceof MediaCodec.CryptoException) {
                  int cryptoCode = ((MediaCodec.CryptoException)cause).getErrorCode();
                  // Same mapping as the DRM session case, but the sub-code is the raw crypto error
                  // code.
                  switch (Util.getErrorCodeForMediaDrmErrorCode(cryptoCode)) {
                     case 6002:
                        break;
                     case 6003:
                        drmCode = 28;
                        break;
                     case 6004:
                        drmCode = 25;
                        break;
                     case 6005:
                        drmCode = 26;
                        break;
                     default:
                        drmCode = 27;
                        break;
                  }

                  details = new ErrorDetails(drmCode, cryptoCode);
               } else {
                  details = new ErrorDetails(22, 0);
               }
            }
         }

         // After reporting, metricsPending is set and the error is dropped, so it is not reported
         // twice.
         listener.playbackSession.reportPlaybackErrorEvent(new android.media.metrics.PlaybackErrorEvent.Builder().setTimeSinceCreatedMillis(now - listener.startTimeMs).setErrorCode(details.errorCode).setSubErrorCode(details.subErrorCode).setException(error).build());
         listener.metricsPending = true;
         listener.pendingError = null;
      }

      // When the tracks contain at least one video, audio or text track, each missing type has its
      // current format cleared and reported as null. If none of the three is present, no format is
      // cleared.
      if (events.flags.get(2)) {
         Tracks tracks = player.getCurrentTracks();
         boolean hasVideo = tracks.containsType(2);
         boolean hasAudio = tracks.containsType(1);
         boolean hasText = tracks.containsType(3);
         if (hasVideo || hasAudio || hasText) {
            if (!hasVideo && !Util.areEqual(listener.currentVideoFormat, null)) {
               int reason = listener.currentVideoFormat == null ? 1 : 0;
               listener.currentVideoFormat = null;
               // reportTrackChange takes its own type codes, 1 for video, 0 for audio and 2 for
               // text, unlike the 2, 1 and 3 passed to containsType.
               listener.reportTrackChange(1, now, null, reason);
            }

            if (!hasAudio && !Util.areEqual(listener.currentAudioFormat, null)) {
               int reason = listener.currentAudioFormat == null ? 1 : 0;
               listener.currentAudioFormat = null;
               listener.reportTrackChange(0, now, null, reason);
            }

            if (!hasText && !Util.areEqual(listener.currentTextFormat, null)) {
               int reason = listener.currentTextFormat == null ? 1 : 0;
               listener.currentTextFormat = null;
               listener.reportTrackChange(2, now, null, reason);
            }
         }
      }

      // A pending video format is applied only once its height is known; with height -1 it stays
      // pending for a later batch.
      if (listener.canReport(listener.pendingVideoFormat)) {
         AppContext pending = listener.pendingVideoFormat;
         Format format = (Format)pending.value;
         if (format.height != -1) {
            int reason = pending.reason;
            if (!Util.areEqual(listener.currentVideoFormat, format)) {
               // A first format that arrives with reason 0 is sent with reason 1 instead. For
               // example, no current format and reason 0 yields 1, while an existing format keeps
               // reason 0.
               int reportedReason = listener.currentVideoFormat == null && reason == 0 ? 1 : reason;
               listener.currentVideoFormat = format;
               listener.reportTrackChange(1, now, format, reportedReason);
            }

            // Cleared even when the format equals the current one, so a repeated format is dropped
            // without a report.
            listener.pendingVideoFormat = null;
         }
      }

      // Audio and text follow the video rule without the height check.
      if (listener.canReport(listener.pendingAudioFormat)) {
         AppContext pending = listener.pendingAudioFormat;
         Format format = (Format)pending.value;
         int reason = pending.reason;
         if (!Util.areEqual(listener.currentAudioFormat, format)) {
            int reportedReason = listener.currentAudioFormat == null && reason == 0 ? 1 : reason;
            listener.currentAudioFormat = format;
            listener.reportTrackChange(0, now, format, reportedReason);
         }

         listener.pendingAudioFormat = null;
      }

      if (listener.canReport(listener.pendingTextFormat)) {
         AppContext pending = listener.pendingTextFormat;
         Format format = (Format)pending.value;
         int reason = pending.reason;
         if (!Util.areEqual(listener.currentTextFormat, format)) {
            int reportedReason = listener.currentTextFormat == null && reason == 0 ? 1 : reason;
            listener.currentTextFormat = format;
            listener.reportTrackChange(2, now, format, reportedReason);
         }

         listener.pendingTextFormat = null;
      }

      int networkType;
      // Maps the cache state to a network type; states 6 and 8, and any state not listed, give 1.
      switch (MultiSourceCache.getInstance(listener.context).getState()) {
         case 0:
            networkType = 0;
            break;
         case 1:
            networkType = 9;
            break;
         case 2:
            networkType = 2;
            break;
         case 3:
            networkType = 4;
            break;
         case 4:
            networkType = 5;
            break;
         case 5:
            networkType = 6;
            break;
         case 7:
            networkType = 3;
            break;
         case 9:
            networkType = 8;
            break;
         case 10:
            networkType = 7;
            break;
         default:
            networkType = 1;
            break;
      }

      // A network event is sent only on change, so an unchanged type across batches reports
      // nothing.
      if (networkType != listener.networkType) {
         listener.networkType = networkType;
         listener.playbackSession.reportNetworkEvent(new android.media.metrics.NetworkEvent.Builder().setNetworkType(networkType).setTimeSinceCreatedMillis(now - listener.startTimeMs).build());
      }

      // Seeking ends as soon as the player is no longer in state 2.
      if (player.getPlaybackState() != 2) {
         listener.isSeeking = false;
      }

      // The fatal flag is cleared when the player has no error. It is set only when flag 10 is in
      // this batch and an error is present; otherwise it keeps its value.
      if (player.getPlayerError() == null) {
         listener.hasFatalError = false;
      } else if (events.flags.get(10)) {
         listener.hasFatalError = true;
      }

      // Derived state: seeking gives 5, a fatal error 13, player state 4 gives 11. Player state 2
      // gives 2 right after states 0, 2 or 12; otherwise it gives 7 when not playing when ready,
      // 10 when playback is suppressed, and 6 in other cases. Player state 3 gives 4, 9 or 3 by
      // the same two checks. Player state 1 gives 12 unless the previous state was 0, which is
      // then kept. Any other player state keeps the previous value.
      int playbackState = player.getPlaybackState();
      int state;
      if (listener.isSeeking) {
         state = 5;
      } else if (listener.hasFatalError) {
         state = 13;
      } else if (playbackState == 4) {
         state = 11;
      } else {
         state = 12;
         if (playbackState == 2) {
            int previous = listener.playbackState;
            if (previous != 0 && previous != 2 && previous != 12) {
               if (!player.getPlayWhenReady()) {
                  state = 7;
               } else if (player.getPlaybackSuppressionReason() != 0) {
                  state = 10;
               } else {
                  state = 6;
               }
            } else {
               state = 2;
            }
         } else if (playbackState != 3) {
            if (playbackState != 1 || listener.playbackState == 0) {
               state = listener.playbackState;
            }
         } else if (!player.getPlayWhenReady()) {
            state = 4;
         } else if (player.getPlaybackSuppressionReason() != 0) {
            state = 9;
         } else {
            state = 3;
         }
      }

      // Only a change is reported; for example, two batches in a row that derive 3 report it once.
      if (listener.playbackState != state) {
         listener.playbackState = state;
         listener.metricsPending = true;
         listener.playbackSession.reportPlaybackStateEvent(new android.media.metrics.PlaybackStateEvent.Builder().setState(listener.playbackState).setTimeSinceCreatedMillis(now - listener.startTimeMs).build());
      }

      // Flag 1028 ends everything: the current session is deactivated, then every record is
      // removed and each created one is reported finished, with no timeline checks.
      if (events.flags.get(1028)) {
         SessionManager manager = listener.sessionManager;
         AnalyticsListener.EventTime releaseEvent = (AnalyticsListener.EventTime)eventsByFlag.get(1028);
         releaseEvent.getClass();
         synchronized(manager) {
            String currentId = manager.currentSessionId;
            if (currentId != null) {
               SessionRecord current = manager.sessions.get(currentId);
               // The current id must still be in the map; getClass throws if the lookup returns
               // null.
               current.getClass();
               manager.deactivate(current);
            }

            Iterator iterator = manager.sessions.values().iterator();

            while(iterator.hasNext()) {
               SessionRecord record = (SessionRecord)iterator.next();
               iterator.remove();
               if (record.created) {
                  MetricsListener sessionListener = manager.listener;
                  if (sessionListener != null) {
                     sessionListener.onSessionFinished(releaseEvent, record.id);
                  }
               }
            }
         }
      }
   }

   /**
    * Applies stored values to a listener. Kind 22 records a pending track format on a
    * MetricsListener, kind 25 reports a media item transition with the stored item and reason, and
    * any other kind does the same with the item read at call time.
    */
   @Override
   public void invoke(Object target) {
      switch (this.kind) {
         case 22: {
            MetricsListener listener = (MetricsListener)target;
            listener.getClass();
            AnalyticsListener.EventTime message = (AnalyticsListener.EventTime)this.first;
            MediaPeriodId periodId = message.mediaPeriodId;
            // Without a media period there is no session to tie the format to, so nothing is
            // recorded.
            if (periodId != null) {
               MediaLoadData loadData = (MediaLoadData)this.second;
               Format format = loadData.trackFormat;
               format.getClass();
               periodId.getClass();
               Timeline timeline = message.timeline;
               // The pending entry keeps the format, the selection reason and the session id
               // resolved from the period, for onEvent to apply later.
               String sessionId = listener.sessionManager.getSessionId(timeline, periodId);
               int selectionReason = loadData.trackSelectionReason;
               AppContext pending = new AppContext(format, selectionReason, sessionId, 9);
               int trackType = loadData.trackType;
               // Track types 0 and 2 both end up as pending video, 1 as audio and 3 as text; any
               // other type is dropped. A later call for the same type replaces the pending entry.
               if (trackType != 0) {
                  if (trackType == 1) {
                     listener.pendingAudioFormat = pending;
                     return;
                  }

                  if (trackType != 2) {
                     if (trackType != 3) {
                        return;
                     }

                     listener.pendingTextFormat = pending;
                     return;
                  }
               }

               listener.pendingVideoFormat = pending;
            }

            return;
         }
         case 25:
            ((Player.Listener)target).onMediaItemTransition((MediaItem)this.first, (Integer)this.second);
            return;
         default: {
            Player.Listener playerListener = (Player.Listener)target;
            // The item is read through first when the listener is invoked, so it reflects whatever
            // player info is held at that moment; second is the reason.
            MediaItem item = ((PlayerInfo)((androidx.appcompat.widget.z_2)this.first).b).getCurrentMediaItem();
            playerListener.onMediaItemTransition(item, (Integer)this.second);
            return;
         }
      }
   }

   /**
    * Brings a new PlayerInfo and its exclusions into a connected controller; while the controller
    * is not connected, the call does nothing. Any pending info is merged with the new info first.
    * If updates are still queued, the result is parked as pending; otherwise it is merged into the
    * live info, and listeners are told which parts changed.
    */
   @Override
   public final void applyConnectionState(MediaControllerImpl controller) {
      if (controller.isConnected()) {
         PlayerInfo pendingInfo = controller.pendingPlayerInfo;
         BundlingExclusions exclusions = (BundlingExclusions)this.second;
         PlayerInfo info = (PlayerInfo)this.first;
         if (pendingInfo != null) {
            BundlingExclusions pendingExclusions = controller.pendingExclusions;
            if (pendingExclusions != null) {
               Pair merged = PlayerInfoMerger.merge(pendingInfo, pendingExclusions, info, exclusions, controller.sessionVersion);
               info = (PlayerInfo)merged.first;
               exclusions = (BundlingExclusions)merged.second;
            }
         }

         // The pending fields are cleared before they may be set again, so a parked result always
         // replaces the previous one instead of stacking.
         controller.pendingPlayerInfo = null;
         controller.pendingExclusions = null;
         // Queued updates delay publishing: the merged info waits as pending for a later call.
         if (!controller.pendingUpdates.isEmpty()) {
            controller.pendingPlayerInfo = info;
            controller.pendingExclusions = exclusions;
         } else {
            PlayerInfo oldInfo = controller.playerInfo;
            PlayerInfo newInfo = PlayerInfoMerger.merge(oldInfo, BundlingExclusions.NONE, info, exclusions, controller.sessionVersion).first;
            controller.playerInfo = newInfo;
            // Each reason is null when its part did not change, which tells updatePlayerInfo to
            // skip that event. The position check compares the old info with the incoming info,
            // not the merged one.
            Integer discontinuityReason = oldInfo.oldPosition.equals(info.oldPosition) && oldInfo.newPosition.equals(info.newPosition) ? null : Integer.valueOf(newInfo.discontinuityReason);
            Integer transitionReason = !Util.areEqual(oldInfo.getCurrentMediaItem(), newInfo.getCurrentMediaItem()) ? Integer.valueOf(newInfo.mediaItemTransitionReason) : null;
            Integer timelineReason = !oldInfo.timeline.equals(newInfo.timeline) ? Integer.valueOf(newInfo.timelineChangeReason) : null;
            int oldPlayReason = oldInfo.playWhenReadyChangeReason;
            int newPlayReason = newInfo.playWhenReadyChangeReason;
            // The play-when-ready reason is sent if either the flag or its reason changed.
            Integer playWhenReadyReason = oldPlayReason != newPlayReason || oldInfo.playWhenReady != newInfo.playWhenReady ? Integer.valueOf(newPlayReason) : null;
            controller.updatePlayerInfo(oldInfo, newInfo, timelineReason, playWhenReadyReason, discontinuityReason, transitionReason);
         }
      }

   }

   /**
    * Cancels the Transition held in first through its named method, then runs the Runnable in
    * second; if cancel throws, the Runnable does not run.
    */
   @Override
   public final void onCancel() {
      lambda(Transition.class, "cancel", this.first);
      ((Runnable)this.second).run();
   }

   /**
    * Forwards one command to the remote session with the controller's stub and the given sequence
    * number. Kind 23 sends track selection parameters, 24 playback parameters, 26 a media item
    * list with position reset, and any other kind a video surface.
    */
   @Override
   public void sendToRemote(IMediaSession binder, int sequence) throws RemoteException {
      switch (this.kind) {
         case 23:
            binder.setTrackSelectionParameters(((MediaControllerImpl)this.first).controllerStub, sequence, ((TrackSelectionParameters)this.second).toBundle());
            break;
         case 24: {
            MediaControllerImpl controller = (MediaControllerImpl)this.first;
            controller.getClass();
            PlaybackParameters parameters = (PlaybackParameters)this.second;
            Bundle bundle = parameters.toBundle();
            binder.setPlaybackParameters(controller.controllerStub, sequence, bundle);
            break;
         }
         case 26: {
            MediaControllerImpl controller = (MediaControllerImpl)this.first;
            controller.getClass();
            ImmutableList.Builder bundles = ImmutableList.builder();

            // Each item is bundled with its local configuration, in list order; an empty list
            // sends an empty bundle list.
            for(int i = 0; i < ((List)this.second).size(); ++i) {
               MediaItem item = (MediaItem)((List)this.second).get(i);
               bundles.add(item.toBundleIncludeLocalConfiguration());
            }

            ImmutableList built = bundles.build();
            // The bundles are sent wrapped in a BundleListRetriever, and true asks the session to
            // reset the position.
            BundleListRetriever bundleList = new BundleListRetriever(built);
            binder.setMediaItemsWithResetPosition(controller.controllerStub, sequence, bundleList, true);
            break;
         }
         default:
            binder.setVideoSurface(((MediaControllerImpl)this.first).controllerStub, sequence, (Surface)this.second);
      }
   }

   /**
    * Runs the static Functions body with first and second as its two arguments.
    */
   @Override
   public void run() {
      lambda(Functions.class, "lambda$accept$1", null, this.first, this.second);
   }

   // The library kinds run bodies the libraries keep private (their lambdas, Transition.cancel):
   // called by name on the real class, with their own exceptions passed on.
   private static Object lambda(Class<?> owner, String name, Object target, Object... args) {
      // Only methods declared on owner itself are searched, matched by name and argument count but
      // not by types. The first match wins, and when overloads share an arity, which one comes
      // first is not fixed.
      for (java.lang.reflect.Method method : owner.getDeclaredMethods()) {
         if (method.getName().equals(name) && method.getParameterCount() == args.length) {
            // setAccessible lets private bodies be called; a void method returns null.
            method.setAccessible(true);
            try {
               return method.invoke(target, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
               // An exception from the body is unwrapped and thrown as itself, checked exceptions
               // included; rethrow never returns normally.
               return ExceptionUtils.rethrow(e.getCause());
            } catch (IllegalAccessException e) {
               throw new IllegalStateException(e);
            }
         }
      }
      // Reached only when no declared method matches; the message names the class and the method
      // that was looked for.
      throw new IllegalStateException(owner.getName() + "." + name);
   }
}
