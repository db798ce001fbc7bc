package app.screens

import android.content.Context
import app.location.AppUtils
import app.navigation.ScreenViewModel
import app.upload.NavListStore
import com.renvobex.juleo.models.dataModels.action.action

// Runs the positive action when every permission is granted, the negative one when a permission is permanently denied.
class PermissionResultHandler2(private val context: Context, private val viewModel: ScreenViewModel) : (Map<String, Boolean>) -> Unit { override fun invoke(perms: Map<String, Boolean>) { val act=AppUtils.findActivity(context)?:return;val p=viewModel.permissionTypes;val all=p?.all{r->perms[r]==true}?:true;val d=p?.any{r->val g=perms[r]==true;val z=!act.shouldShowRequestPermissionRationale(r);!g&&z};if(d==true||all){viewModel.permissionDialogVisible.value=false;val m=viewModel.permissionModel;val a=if(all)m?.positiveAction else m?.negativeAction;if(a!=null){NavListStore.setList(L5.S1_2.b());val c=E8.D_2(0);NavListStore.lastKey=E8.G_2(c).a(E8.M_2.f(MutableList::class.java,String::class.java)).toJson(NavListStore.getList());viewModel.setLoading(false);viewModel.handleClickAction(action(a, null),context)} } else{viewModel.permissionDialogVisible.value=false} } }
