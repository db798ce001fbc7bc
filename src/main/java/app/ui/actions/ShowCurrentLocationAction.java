/*
 * Suspend lambda that checks location permission when run. If neither fine nor coarse location is
 * granted, it launches the permission request. Otherwise it sets permissionGranted to true and,
 * when the model asks to show the current location, calls MapComposableKt.requestMap with the
 * location client and a StateUpdater over locationLiveData. The coroutine never suspends and
 * completes with Unit.
 */
package app.ui.actions;

import androidx.compose.runtime.MutableState;

import app.screens.StateUpdater;

import app.ui.screens.MapComposableKt;

import kotlin.ResultKt;

import com.google.android.gms.location.FusedLocationProviderClient;

import androidx.core.content.ContextCompat;

import android.content.Context;

import com.renvobex.juleo.models.dataModels.action.MapModel;

import kotlinx.coroutines.CoroutineScope;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShowCurrentLocationAction extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Captured state, shared by every copy made through create.
    */
   public final Context context;
   public final MapModel model;
   public final FusedLocationProviderClient mapController;
   public final ActivityResultLauncher permissionLauncher;
   public final MutableState permissionGranted;
   public final MutableState locationLiveData;

   public ShowCurrentLocationAction(Context context, MapModel model, FusedLocationProviderClient mapController,
         ActivityResultLauncher permissionLauncher, MutableState permissionGranted,
         MutableState locationLiveData, Continuation continuation) {
      super(2, continuation);
      this.context = context;
      this.model = model;
      this.mapController = mapController;
      this.permissionLauncher = permissionLauncher;
      this.permissionGranted = permissionGranted;
      this.locationLiveData = locationLiveData;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      Context context = this.context;
      MapModel model = this.model;
      FusedLocationProviderClient mapController = this.mapController;
      ActivityResultLauncher permissionLauncher = this.permissionLauncher;
      MutableState permissionGranted = this.permissionGranted;
      MutableState locationLiveData = this.locationLiveData;
      // The value argument is ignored; the new instance gets the same captured fields and the
      // given continuation.
      ShowCurrentLocationAction action = new ShowCurrentLocationAction(context, model, mapController, permissionLauncher, permissionGranted, locationLiveData, continuation);
      return action;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Builds a fresh instance for this call and runs its body right away.
      return ((ShowCurrentLocationAction)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows a failed resume result before any permission check.
      ResultKt.throwOnFailure(result);
      Context context = this.context;
      // checkSelfPermission returns 0 for a granted permission, so this branch runs only when both
      // permissions are missing. Either one alone is enough to reach the else branch.
      if(ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
         // Neither location permission is granted yet: ask for both
         String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
         // permissionGranted is not changed on this path.
         this.permissionLauncher.launch(permissions);
      } else {
         Boolean granted = Boolean.TRUE;
         this.permissionGranted.setValue(granted);
         // With the model flag off, the permission is recorded but no location request is made.
         if(this.model.getShowCurrLocation()) {
            StateUpdater updater = new StateUpdater(this.locationLiveData, 0);
            MapComposableKt.requestMap(this.mapController, updater);
         }
      }

      return Unit.INSTANCE;
   }
}
