/*
 * Singleton that tracks pending feed post tasks, starts or pauses them according to the network,
 * and turns their lifecycle events into listener calls, reports and database writes. Tasks enter
 * through addTask or restoreTasks, and both paths post a state-100 FeedPostHolder on the tertiary
 * event bus. Events come back on the main thread through onEventMainThread, which removes posted
 * or cancelled tasks and deletes their stored rows. register must be called before event bus
 * events or network callbacks reach this object.
 */
package com.tencent.oscar.module.main.feed;

import android.support.annotation.UiThread;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.NetworkState;
import com.tencent.base.os.info.NetworkStateListener;
import com.tencent.base.os.info.NetworkType;
import com.tencent.component.network.utils.NetworkUtils;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.FeedPostHolder;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FeedPostManager implements NetworkStateListener {
   private static final String TAG = FeedPostManager.class.getName();
   /**
    * Created eagerly when the class loads; getInstance always returns this one object.
    */
   private static FeedPostManager INSTANCE = new FeedPostManager();
   private FeedPostListener listener;
   /**
    * Package-visible so the restore subscriber can clear and refill it; copy-on-write lets the
    * loops here iterate a snapshot while event handlers remove entries.
    */
   CopyOnWriteArrayList<FeedPostTask> tasks = new CopyOnWriteArrayList<>();

   public static FeedPostManager getInstance() {
      return INSTANCE;
   }

   /**
    * The isRegistered checks stop repeated register or unregister calls from registering twice on
    * the bus or unregistering a subscriber that is not there.
    */
   public void register() {
      if(!ThreadPoolManager.getTertiaryEventBus().isRegistered(this)) {
         ThreadPoolManager.getTertiaryEventBus().register(this);
      }

      NetworkDash.addListener(this);
   }

   public void unregister() {
      if(ThreadPoolManager.getTertiaryEventBus().isRegistered(this)) {
         ThreadPoolManager.getTertiaryEventBus().unregister(this);
      }

      NetworkDash.removeListener(this);
   }

   public void setListener(FeedPostListener listener) {
      this.listener = listener;
   }

   public void addTask(FeedPostTask task) {
      com.tencent.component.utils.Logger.i(TAG, "feed posting addTask:" + task.getId());
      // An unavailable task is only logged: it is not tracked, not announced and not started.
      if(task.isAvailable()) {
         this.tasks.add(task);
         // State 100 reaches onEventMainThread, which turns it into listener.onTaskAdded on the
         // main thread.
         ThreadPoolManager.getTertiaryEventBus().post(new FeedPostHolder(100, task));
         // With no network the task is paused instead of started; onNetworkStateChanged can
         // restart qualifying tasks once Wi-Fi connects.
         if(NetworkUtils.isNetworkAvailable(LifePlayApplication.get())) {
            task.start();
         } else {
            task.pause();
         }
      } else {
         Logger.e(TAG, "Task parameter is not available!!!!!!");
      }

   }

   /**
    * Retry reuses the same task object in retry mode; it is not re-added to the list or announced
    * again.
    */
   public void retryTask(FeedPostTask task) {
      task.setRetryMode(true);
      task.start();
   }

   public void cancelTask(FeedPostTask task) {
      task.cancel();
   }

   public boolean hasTasks() {
      return !this.tasks.isEmpty();
   }

   /**
    * Each tracked task is paused, then persisted, so restoreTasks can load it again later.
    */
   public void pauseAndSaveTasks() {
      Logger.i(TAG, "saveAndStopTasks");
      Iterator iterator = this.tasks.iterator();

      while(iterator.hasNext()) {
         FeedPostTask task = (FeedPostTask)iterator.next();
         task.pause();
         task.saveOrUpdate();
      }

   }

   public void restoreTasks() {
      // On a new thread this queries the active account's saved tasks, rebuilds their JSON-backed
      // fields, drops unavailable ones, and hands each survivor to FeedPostRestoreSubscriber,
      // which replaces the current list.
      Observable.just(Integer.valueOf(0)).subscribeOn(Schedulers.newThread()).flatMap(new PendingFeedPostQuery(this)).map(new FeedPostJsonRestorer(this)).filter(new FeedPostAvailableFilter(this)).subscribe(new FeedPostRestoreSubscriber(this));
   }

   /**
    * holder.state selects the action; states other than 0, 2, 3, 4 and 100 are ignored.
    */
   @UiThread
   public void onEventMainThread(FeedPostHolder holder) {
      Logger.d(TAG, "feed posting onEventMainThread FeedPostEvent:" + holder.state);
      switch(holder.state) {
      // Only persists the task's current data.
      case 0:
         holder.task.saveOrUpdate();
         break;
      // Removes the task before telling the listener, reports with ret 2 for material type 5 and
      // ret 1 otherwise, then deletes the stored row so a later restore does not bring the task
      // back.
      case 2:
         this.tasks.remove(holder.task);
         if(this.listener != null) {
            this.listener.onTaskPosted(holder.task, holder.feed);
         }

         if(holder.task.getMaterialType() == 5) {
            DataReporter.getInstance().submit(ReportInfo.create(10, 14).setRet(2));
         } else {
            DataReporter.getInstance().submit(ReportInfo.create(10, 14).setRet(1));
         }

         holder.task.delete();
         break;
      // Only reports; the task stays both in the list and in storage, so onNetworkStateChanged or
      // retryTask can start it again.
      case 3:
         if(holder.task.getMaterialType() == 5) {
            DataReporter.getInstance().submit(ReportInfo.create(10, 15).setRet(2));
         } else {
            DataReporter.getInstance().submit(ReportInfo.create(10, 15).setRet(1));
         }
         break;
      // Same cleanup as a posted task, but the listener gets onTaskCancelled and no report is
      // sent.
      case 4:
         this.tasks.remove(holder.task);
         if(this.listener != null) {
            this.listener.onTaskCancelled(holder.task);
         }

         holder.task.delete();
         break;
      // Only notifies the listener; the caller has already added the task to the list.
      case 100:
         if(this.listener != null) {
            this.listener.onTaskAdded(holder.task);
         }
         break;
      default:
         break;
      }

   }

   @Override
   public void onNetworkStateChanged(NetworkState oldState, NetworkState newState) {
      // On a connected Wi-Fi network, tasks that are failed, in error or carry the pause cancel
      // mode are restarted; other connected network types change nothing, and a disconnect pauses
      // every task.
      if(newState != null && newState.isConnected() && newState.getType() == NetworkType.WIFI) {
         if(this.tasks != null && this.tasks.size() > 0) {
            Iterator iterator = this.tasks.iterator();

            while(true) {
               FeedPostTask task;
               do {
                  if(!iterator.hasNext()) {
                     return;
                  }

                  task = (FeedPostTask)iterator.next();
               } while(task.getState() != FeedPostTask.STATE_FAILED && task.getState() != FeedPostTask.STATE_ERROR && task.mReqCancelMode != FeedPostTask.CANCEL_MODE_PAUSE);

               // Clearing the pause mark means this task is no longer selected by that condition
               // on a later Wi-Fi change.
               task.mReqCancelMode = FeedPostTask.CANCEL_MODE_NONE;
               Logger.i(TAG, "onNetWorkChange:restart task：" + task.getId());
               task.start();
            }
         }
      } else if(newState != null && !newState.isConnected()) {
         // Any disconnect pauses every tracked task, whatever its current state.
         Iterator iterator = this.tasks.iterator();

         while(iterator.hasNext()) {
            FeedPostTask task = (FeedPostTask)iterator.next();
            task.pause();
         }
      }

   }
}
