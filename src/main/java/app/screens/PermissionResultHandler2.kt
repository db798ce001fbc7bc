package app.screens

import android.content.Context
import app.location.AppUtils
import app.navigation.ScreenViewModel
import app.ui.screens.getGrantedPermissions
import app.upload.NavListStore
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.renvobex.juleo.models.dataModels.action.action

// Runs the positive action when every permission is granted, the negative one when a permission is permanently denied.
class PermissionResultHandler2(private val context: Context, private val viewModel: ScreenViewModel) : (Map<String, Boolean>) -> Unit { override fun invoke(perms: Map<String, Boolean>) { val act=AppUtils.findActivity(context)?:return;val p=viewModel.permissionTypes;val all=p?.all{r->perms[r]==true}?:true;val d=p?.any{r->val g=perms[r]==true;val z=!act.shouldShowRequestPermissionRationale(r);!g&&z};if(d==true||all){viewModel.permissionGranted=false;val m=viewModel.permissionModel;val a=if(all)m?.positiveAction else m?.negativeAction;if(a!=null){NavListStore.setList(getGrantedPermissions());NavListStore.lastKey=Moshi.Builder().build().adapter<List<String>>(Types.newParameterizedType(MutableList::class.java,String::class.java)).toJson(NavListStore.getList());viewModel.loading=false;viewModel.handleClickAction(action(a, null),context)} } else{viewModel.permissionGranted=false} } }
