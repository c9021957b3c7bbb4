package com.braronia.app

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieCompositionFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The layouts and navigation graphs that the screens are built from: each layout inflates through
 * its binding class (which finds every view it looks up, of the class it casts to), and each graph
 * loads with every action leading to a destination that exists.
 */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    private fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        // Fragments named in layouts (nav hosts, the search and map containers) become plain
        // fragments here: this test is about the views around them.
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String) = Fragment()
        }
        return controller.setup().get()
    }

    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        val activity = activity()
        val parent = FrameLayout(activity)
        var bound = 0
        for (field in R.layout::class.java.fields) {
            val name = field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) }
            val binding = try {
                Class.forName("com.braronia.app.databinding.${name}Binding")
            } catch (e: ClassNotFoundException) {
                continue
            }
            val inflate = binding.getMethod(
                "inflate", LayoutInflater::class.java, ViewGroup::class.java,
                Boolean::class.javaPrimitiveType
            )
            val result = inflate.invoke(null, activity.layoutInflater, parent, false) as ViewBinding
            assertNotNull(field.name, result.root)
            bound++
        }
        assertEquals(64, bound)
        // The two animations that layouts and screens load parse as Lottie compositions.
        for (raw in listOf(R.raw.anim_success, R.raw.select_location)) {
            assertNotNull(LottieCompositionFactory.fromRawResSync(activity, raw).value)
        }
    }

    @Test
    fun everyNavigationGraphLoads() {
        val activity = activity()
        val navController = NavController(activity)
        val fragments = activity.supportFragmentManager
        navController.navigatorProvider.addNavigator(DialogFragmentNavigator(activity, fragments))
        navController.navigatorProvider.addNavigator(
            FragmentNavigator(activity, fragments, android.R.id.content)
        )
        // The ids of the actions the Directions classes name exist only through the graphs.
        val actionIds = R.id::class.java.fields.filter { it.name.matches(Regex("action_\\w+_to_\\w+")) }
            .associate { it.getInt(null) to it.name }
        val found = mutableSetOf<String>()
        val graphs = listOf(
            R.navigation.mobile_navigation, R.navigation.checkout_navigation,
            R.navigation.login_navigation, R.navigation.address_navigation
        )
        for (graphId in graphs) {
            val graph = navController.navInflater.inflate(graphId)
            assertNotNull(graph.findNode(graph.startDestination))
            found += actionsLeadingSomewhere(graph, actionIds)
        }
        assertEquals(actionIds.values.toSet(), found)
    }

    /**
     * The names of the actions that some destination of graph (nested graphs included) has, each
     * checked to lead to a destination that navigation finds from there.
     */
    private fun actionsLeadingSomewhere(graph: NavGraph, actionIds: Map<Int, String>): Set<String> {
        val found = mutableSetOf<String>()
        for (destination in graph) {
            for ((id, name) in actionIds) {
                // getAction also looks in the parent graphs, where the global actions are.
                val action = destination.getAction(id) ?: continue
                assertNotNull(name, graph.findNode(action.destinationId))
                found += name
            }
            if (destination is NavGraph) found += actionsLeadingSomewhere(destination, actionIds)
        }
        return found
    }
}
