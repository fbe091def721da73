// Stand-in for the host's plug-in loading: reads every META-INF/plugin.xml on the class path (services, extensions, listeners).
package com.intellij.ide.plugins

import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.components.Service
import com.intellij.openapi.extensions.PluginId
import org.w3c.dom.Element
import java.net.URL
import javax.xml.parsers.DocumentBuilderFactory

interface IdeaPluginDescriptor {
  val pluginId: PluginId
  val name: String?
  val vendor: String?
  val version: String?
  val productCode: String?
  val isEnabled: Boolean
}

/** One extension: its extension point's qualified name and the element's attributes. */
class ExtensionElement(val extensionPoint: String, val attributes: Map<String, String>) {
  /** The class the extension names, under the attribute that this kind of extension uses. */
  val className: String? get() = CLASS_ATTRIBUTES.firstNotNullOfOrNull { attributes[it] }

  override fun toString(): String = "$extensionPoint $attributes"

  private companion object {
    val CLASS_ATTRIBUTES = listOf("implementation", "instance", "implementationClass", "factoryClass", "serviceImplementation")
  }
}

/** A service; [client] names the kind of client sessions it is made for (all, remote, guest, controller, owner, local), null for the application or project itself. */
class ServiceElement(val level: Service.Level, val serviceInterface: String, val serviceImplementation: String, val client: String? = null)

class ListenerElement(val level: Service.Level, val className: String, val topic: String)

class IdeaPluginDescriptorImpl(val source: URL) : IdeaPluginDescriptor {
  private val root: Element = source.openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }.documentElement

  override val pluginId: PluginId = PluginId.getId(text("id") ?: text("name") ?: source.toString())
  override val name: String? = text("name")
  override val vendor: String? = text("vendor")
  override val version: String? = text("version")
  override val productCode: String? = children(root, "product-descriptor").firstOrNull()?.getAttribute("code")?.ifEmpty { null }
  override val isEnabled: Boolean get() = true

  private val elements: List<ExtensionElement> = children(root, "extensions").flatMap { block ->
    val namespace = block.getAttribute("defaultExtensionNs").ifEmpty { null }
    children(block, null).map { ExtensionElement(listOfNotNull(namespace, it.tagName).joinToString("."), attributes(it)) }
  }

  val services: List<ServiceElement> = elements.mapNotNull { extension ->
    val level = when (extension.extensionPoint.substringAfterLast('.')) {
      "applicationService" -> Service.Level.APP
      "projectService" -> Service.Level.PROJECT
      else -> return@mapNotNull null
    }
    val implementation = extension.attributes["serviceImplementation"] ?: return@mapNotNull null
    ServiceElement(level, extension.attributes["serviceInterface"] ?: implementation, implementation, extension.attributes["client"])
  }

  /** The extensions other than services. */
  val extensions: List<ExtensionElement> = elements.filter { it.attributes["serviceImplementation"] == null }

  val listeners: List<ListenerElement> = listOf("applicationListeners" to Service.Level.APP, "projectListeners" to Service.Level.PROJECT)
    .flatMap { (tag, level) ->
      children(root, tag).flatMap { children(it, "listener") }.map { ListenerElement(level, it.getAttribute("class"), it.getAttribute("topic")) }
    }

  /** The actions this plug-in registers: id to class. */
  val actions: Map<String, String> = children(root, "actions").flatMap { children(it, "action") }.associate {
    it.getAttribute("id") to it.getAttribute("class")
  }

  /** The extension points this plug-in declares: qualified name to interface. */
  val extensionPoints: Map<String, String> = children(root, "extensionPoints").flatMap { children(it, "extensionPoint") }.associate {
    val name = it.getAttribute("qualifiedName").ifEmpty { pluginId.idString + "." + it.getAttribute("name") }
    name to it.getAttribute("interface").ifEmpty { it.getAttribute("beanClass") }
  }

  private fun text(tag: String): String? = children(root, tag).firstOrNull()?.textContent?.trim()?.ifEmpty { null }

  private fun children(parent: Element, tag: String?): List<Element> {
    val nodes = parent.childNodes
    return (0 until nodes.length).map { nodes.item(it) }.filterIsInstance<Element>().filter { tag == null || it.tagName == tag }
  }

  private fun attributes(element: Element): Map<String, String> =
    (0 until element.attributes.length).map { element.attributes.item(it) }.associate { it.nodeName to it.nodeValue }

  override fun toString(): String = "plug-in ${pluginId.idString} ($source)"
}

object PluginManagerCore {
  /** Extension points of the host itself: qualified name to the interface their extensions implement. */
  private val hostExtensionPoints = mapOf(
    "com.intellij.appStarter" to "com.intellij.openapi.application.ApplicationStarter",
    "com.intellij.postStartupActivity" to "com.intellij.openapi.startup.ProjectActivity",
    "com.intellij.statistics.balloonIdsHolder" to "com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder",
    "com.intellij.rdclient.textControlBindingPolicy" to "com.jetbrains.rdclient.editors.FrontendTextControlBindingPolicy",
    "com.intellij.fileBreadcrumbsCollector" to "com.intellij.xml.breadcrumbs.FileBreadcrumbsCollector",
    "com.intellij.settingsController" to "com.intellij.platform.settings.DelegatedSettingsController",
    "com.intellij.configurableGroupProvider" to "com.intellij.openapi.options.ConfigurableGroupProvider",
    "com.intellij.rdclient.clientSessionListener" to "com.jetbrains.rdclient.connection.ClientSessionListener",
    "com.intellij.logsProvider" to "com.intellij.ide.logsUploader.LogProvider",
    "com.intellij.platform.backend.documentation.editorTargetProvider" to "com.intellij.platform.backend.documentation.EditorDocumentationTargetProvider",
  )

  private val classLoader: ClassLoader get() = PluginManagerCore::class.java.classLoader

  /** The stand-in host runs from built classes, never from a source checkout. */
  @JvmStatic
  fun isRunningFromSources(): Boolean = false

  val loadedPlugins: List<IdeaPluginDescriptorImpl> by lazy {
    classLoader.getResources("META-INF/plugin.xml").toList().map(::IdeaPluginDescriptorImpl)
  }

  @JvmStatic
  fun getPlugins(): Array<IdeaPluginDescriptor> = loadedPlugins.toTypedArray()

  fun extensions(extensionPoint: String): List<ExtensionElement> =
    loadedPlugins.flatMap { it.extensions }.filter { it.extensionPoint == extensionPoint }

  fun extensionPointInterface(extensionPoint: String): String? =
    hostExtensionPoints[extensionPoint] ?: loadedPlugins.firstNotNullOfOrNull { it.extensionPoints[extensionPoint] }

  fun actionClass(id: String): String? = loadedPlugins.firstNotNullOfOrNull { it.actions[id] }

  fun serviceImplementation(level: Service.Level, serviceInterface: String, client: ClientKind? = null): String? =
    services(level, client).firstOrNull { it.serviceInterface == serviceInterface }?.serviceImplementation

  /** The services of [level] for the container of a client session of kind [client], or of the application or project itself (null). */
  fun services(level: Service.Level, client: ClientKind? = null): List<ServiceElement> =
    loadedPlugins.flatMap { it.services }.filter { service ->
      service.level == level && when (client) {
        null -> service.client == null
        else -> service.client?.let { ClientKind.valueOf(it.uppercase()).matches(client) } == true
      }
    }

  fun listenerClasses(level: Service.Level, topic: String): List<String> =
    loadedPlugins.flatMap { it.listeners }.filter { it.level == level && it.topic == topic }.map { it.className }

  /** Whether [vendor] is the platform's own vendor: the stand-in host names none, so no vendor is. */
  @JvmStatic
  fun isDevelopedByJetBrains(vendor: String?): Boolean = false

  /** Loads [name] with the plug-in's class loader, initialising it only when [initialize] is set. */
  fun loadClass(name: String, initialize: Boolean = true): Class<*> = Class.forName(name, initialize, classLoader)
}

object PluginManager {
  @JvmStatic
  fun getPlugins(): Array<IdeaPluginDescriptor> = PluginManagerCore.getPlugins()
}

interface DynamicPluginListener {
  fun pluginLoaded(pluginDescriptor: IdeaPluginDescriptor) {}

  fun pluginUnloaded(pluginDescriptor: IdeaPluginDescriptor, isUpdate: Boolean) {}

  companion object {
    @JvmField
    val TOPIC: com.intellij.util.messages.Topic<DynamicPluginListener> =
      com.intellij.util.messages.Topic(DynamicPluginListener::class.java)
  }
}
