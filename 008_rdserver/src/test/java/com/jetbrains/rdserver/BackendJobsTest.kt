package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.MapDataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.fileEditor.impl.FileDocumentBindingListener
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.ui.JBAccountInfoService
import com.intellij.util.Consumer
import com.jetbrains.codeWithMe.model.RdProjectViewNavigation
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeSize
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowPosition
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionsModel
import com.jetbrains.rd.ide.model.JbaAuthDataModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LoginResultModel
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.actions.BackendActionsRegistrationHost
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.actions.timestamps.ProjectTimestamp
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.daemon.syntax.RangeHighlighterIterator
import com.jetbrains.rdserver.daemon.syntax.calculateDiff
import com.jetbrains.rdserver.daemon.syntax.textAttributesKeys
import com.jetbrains.rdserver.document.BackendDocumentHostListener
import com.jetbrains.rdserver.jba.BackendJbaInfoModelHost
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortImpl
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingAttributes
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.projectView.BackendProjectViewPaneBinding
import com.jetbrains.rdserver.projectView.BackendProjectViewSelectionListener
import com.jetbrains.rdserver.projectView.providers.BackendProjectViewDataProvider
import com.jetbrains.rdserver.session.ClientSessionManager
import com.jetbrains.rdserver.session.IdleTimer
import com.jetbrains.rdserver.toolWindow.BackendServerToolWindowManager
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import com.jetbrains.rdserver.ui.popup.BackendBePopupChooserBuilder
import com.jetbrains.rdserver.ui.popup.BackendPopupModelHost
import com.jetbrains.rdserver.vfs.BackendVirtualFileExtrasSynchronizer
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import org.junit.jupiter.api.io.TempDir
import java.awt.Dimension
import java.awt.EventQueue
import java.awt.Insets
import java.nio.file.Path
import java.time.LocalTime
import javax.swing.JButton
import javax.swing.JList
import javax.swing.JPanel

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class BackendJobsTest {
  private lateinit var app: ApplicationImpl
  private lateinit var project: Project
  private lateinit var controller: RemoteAppSessionImpl
  private lateinit var projectSession: RemoteProjectSessionImpl

  @BeforeAll
  fun boot(@TempDir dir: Path) {
    app = ApplicationImpl.boot()
    project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())
    controller = remoteSession("controller", ClientKind.CONTROLLER)
    projectSession = controller.getOrCreateProjectSession(project)
  }

  @AfterAll
  fun shutdown() = Disposer.dispose(app)

  private fun remoteSession(name: String, kind: ClientKind) =
    RemoteAppSessionImpl(ClientId(name), kind, Protocol(name)).also(ClientSessionsManager::addAppSession)

  @Test
  fun `a remote client's chooser popup is drawn by the client and hands the chosen item on`() {
    val chosen = ArrayList<String>()
    val popup = ClientId.withClientId(controller.clientId) {
      val builder = BackendBePopupChooserBuilder(controller, JList(arrayOf("a", "b")))
      builder.setTitle("Pick")
      builder.setItemChosenCallback(Consumer<String> { chosen.add(it) })
      builder.createPopup()
    }
    popup as BackendBeAbstractPopup
    popup.showInCenterOf(JPanel())
    assertEquals("Pick", BackendPopupModelHost.getInstance(controller).uiModel.bePopups.values.single().settings.title)
    popup.contentProvider.choose(listOf(1))
    assertEquals(listOf("b"), chosen)
    popup.cancel()
    assertTrue(BackendPopupModelHost.getInstance(controller).uiModel.bePopups.isEmpty())

    val hostPopup = BackendBePopupChooserBuilder(controller, JList(arrayOf("a"))).createPopup()
    assertFalse(hostPopup is BackendBeAbstractPopup, "the host's own client gets the host's popup")
  }

  @Test
  fun `a component's state, border insets and size constraints go to its control`() {
    val button = JButton("x").apply { isEnabled = false; toolTipText = "tip"; preferredSize = Dimension(30, 20) }
    val control = BeControl()
    with(ComponentConverterUtil) {
      control.initDefaultProperties(button)
      control.withMargin(Insets(1, 2, 3, 4))
      control.withSizeConstraints(button, BeConversionContext.POPUP)
      assertNull(BeControl().withSizeConstraints(button, BeConversionContext.LUX).preferredSize.value)
      assertEquals("x", "x".toBeLabel().text.value)
    }
    assertFalse(control.enabled.value)
    assertEquals("tip", control.tooltip.value)
    assertEquals(BeMargin(2, 1, 4, 3), control.margin.value)
    assertEquals(BeSize(30, 20), control.preferredSize.value)
  }

  @Test
  fun `a project timestamp stands for the project of the current client's session`() {
    val timestamp = ProjectTimestamp(project.getRdProjectId())
    assertSame(project, timestamp.data)
    assertSame(project, ClientId.withClientId(controller.clientId) { timestamp.data })
    assertNull(ProjectTimestamp(com.jetbrains.rd.ide.model.RdProjectId("elsewhere")).data)
  }

  @Test
  fun `a client gets the registered actions, and each later change of one of them`() {
    val sent = ArrayList<List<ActionRegistrationModel>>()
    val model = AsyncActionsModel().apply { registerActions.advise(Lifetime.eternal) { sent.add(it) } }
    val id = ActionManager.getInstance().getActionIdList("").first()
    runBlocking { BackendActionsRegistrationHost.getInstance(controller).sendActionRegistry(model) }
    assertTrue(sent.single().any { it.id == id })

    ActionManager.getInstance().getAction(id)!!.templatePresentation.text = "Renamed"
    EventQueue.invokeAndWait {}
    assertEquals("Renamed", sent.last().single { it.id == id }.text)

    val sentToGone = ArrayList<List<ActionRegistrationModel>>()
    val gone = remoteSession("gone", ClientKind.GUEST)
    val goneModel = AsyncActionsModel().apply { registerActions.advise(Lifetime.eternal) { sentToGone.add(it) } }
    runBlocking { BackendActionsRegistrationHost.getInstance(gone).sendActionRegistry(goneModel) }
    Disposer.dispose(gone)
    ActionManager.getInstance().getAction(id)!!.templatePresentation.text = "Renamed again"
    EventQueue.invokeAndWait {}
    assertEquals(1, sentToGone.size)
    assertEquals("Renamed again", sent.last().single { it.id == id }.text)
  }

  @Test
  fun `the highlighter diff gives the removed and the added highlighters`() {
    fun highlighter(start: Int, end: Int, key: String) =
      RangeHighlighter(start, end).apply { textAttributesKeys = arrayOf(TextAttributesKey.createTextAttributesKey(key)) }
    val kept = highlighter(0, 5, "A")
    val changedBefore = highlighter(10, 12, "B")
    val changedAfter = highlighter(10, 12, "C")
    val added = highlighter(20, 22, "A")
    val (removed, new) = calculateDiff(RangeHighlighterIterator(listOf(kept, changedBefore)), RangeHighlighterIterator(listOf(kept, changedAfter, added)))
    assertEquals(listOf(changedBefore), removed)
    assertEquals(listOf(changedAfter, added), new)
  }

  @Test
  fun `the command line of a process is read by its id`() {
    val commandLine = runBlocking { ClientSessionManager.getInstance().getProcessCommandLine(ProcessHandle.current().pid().toInt()) }
    assertTrue(commandLine!!.contains("java"), commandLine)
  }

  @Test
  fun `an idle timer expires five minutes after its lifetime ended, not before`() {
    val lifetime = LifetimeDefinition()
    val timer = IdleTimer(lifetime)
    assertFalse(timer.isExpired())
    lifetime.terminate()
    assertFalse(timer.isExpired())
    assumeTrue(LocalTime.now().isAfter(LocalTime.of(0, 10)))
    IdleTimer::class.java.getDeclaredField("lastActivity").apply { isAccessible = true }.set(timer, LocalTime.now().minusMinutes(6))
    assertTrue(timer.isExpired())
  }

  @Test
  fun `a client's tool window follows the client's model and makes its contents when shown`() {
    var contentsMade = 0
    val factory = object : ToolWindowFactory {
      override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
        contentsMade++
      }
    }
    val model = BeToolWindow("Files", BeToolWindowPosition.Left, canCloseContents = true, sideTool = false, title = BeLabel("Files"))
    val manager = ClientId.withClientId(controller.clientId) { ToolWindowManager.getInstance(project) } as BackendServerToolWindowManager
    val toolWindow = manager.createToolWindow(model, factory, Lifetime.eternal)
    assertEquals("Files", toolWindow.stripeTitle)
    assertEquals(ToolWindowAnchor.LEFT, toolWindow.anchor)
    assertFalse(toolWindow.isVisible)

    toolWindow.show(null)
    assertEquals(BeToolWindowState.Shown, model.state.valueOrNull)
    assertEquals(1, contentsMade)
    ClientId.withClientId(controller.clientId) { toolWindow.setAvailable(false) }
    assertEquals(BeToolWindowState.Hidden, model.state.valueOrNull)
  }

  private class File(override val name: String, override val isDirectory: Boolean = false) : VirtualFile() {
    override val path: String get() = "/project/$name"
  }

  private abstract class Psi(val file: VirtualFile, override val project: Project) : UserDataHolderBase(), PsiElement {
    override val parent: PsiElement? get() = null
  }

  private class Directory(file: VirtualFile, project: Project) : Psi(file, project), PsiDirectory {
    override val virtualFile: VirtualFile get() = file
  }

  private class SourceFile(file: VirtualFile, project: Project, private val directory: PsiDirectory) : Psi(file, project), PsiFile {
    override val virtualFile: VirtualFile get() = file
    override val parent: PsiElement get() = directory
    var navigated = false
    override fun navigate(requestFocus: Boolean) {
      navigated = requestFocus
    }
  }

  private class Node(project: Project, value: PsiFile) : ProjectViewNode<PsiFile>(project, value) {
    override val virtualFile: VirtualFile get() = value.virtualFile
  }

  @Test
  fun `the project-view selection of a client gives the data of its actions, and a guest gets no copy provider`() {
    val directory = Directory(File("src", isDirectory = true), project)
    val source = SourceFile(File("Main.kt"), project, directory)
    val node = Node(project, source)
    val id = BackendProjectViewPaneBinding.getInstance(projectSession).registerNode(node)

    fun dataFor(session: RemoteProjectSessionImpl, selection: List<Int>) = MapDataSink().also { sink ->
      val snapshot = MapDataSink()
      snapshot[BackendDataKeys.PROJECT_SESSION] = session
      snapshot[BackendDataKeys.PROJECT_VIEW_SELECTION] = BackendProjectViewSelection(selection)
      BackendProjectViewDataProvider().dataSnapshot(sink, snapshot)
    }

    val data = dataFor(projectSession, listOf(id))
    assertSame(node, data[PlatformCoreDataKeys.SELECTED_ITEM])
    assertSame(source.virtualFile, data[CommonDataKeys.VIRTUAL_FILE])
    assertSame(source, data[LangDataKeys.PSI_ELEMENT])
    assertEquals(listOf(directory), data[LangDataKeys.IDE_VIEW]!!.getDirectories().toList())
    assertNotNull(data[PlatformDataKeys.COPY_PROVIDER])

    val module = Module("app", listOf("/project"))
    val binding = BackendProjectViewPaneBinding.getInstance(projectSession)
    val moduleId = binding.registerNode(object : ProjectViewNode<Module>(project, module) {})
    assertSame(module, dataFor(projectSession, listOf(moduleId))[LangDataKeys.MODULE_CONTEXT])
    val group = ModuleGroup(listOf("services"))
    val groupId = binding.registerNode(object : ProjectViewNode<ModuleGroup>(project, group) {})
    assertEquals(listOf(group), dataFor(projectSession, listOf(id, groupId))[ModuleGroup.ARRAY_DATA_KEY]!!.toList())

    val guest = remoteSession("guest", ClientKind.GUEST).getOrCreateProjectSession(project)
    val guestData = dataFor(guest, emptyList())
    assertNull(guestData[PlatformDataKeys.COPY_PROVIDER])
    assertNull(guestData[PlatformCoreDataKeys.SELECTED_ITEM])
  }

  @Test
  fun `a client's project view navigates to its nodes and tells of its selection`() {
    val source = SourceFile(File("Other.kt"), project, Directory(File("lib", isDirectory = true), project))
    val binding = BackendProjectViewPaneBinding.getInstance(projectSession)
    val id = binding.registerNode(Node(project, source))
    val selected = ArrayList<AbstractTreeNode<*>>()
    project.messageBus.connect(projectSession).subscribe(BackendProjectViewSelectionListener.TOPIC, object : BackendProjectViewSelectionListener {
      override fun onModelSelectionChanged(binding: BackendProjectViewPaneBinding, node: AbstractTreeNode<*>) {
        selected.add(node)
      }
    })
    runBlocking {
      binding.navigate(listOf(id), RdProjectViewNavigation(requestFocus = true))
      binding.select(id)
    }
    assertTrue(source.navigated)
    assertEquals(listOf(binding.getNode(id)), selected)
    val values = ArrayList<Any?>()
    binding.visitSelectedValues { values.add(it) }
    assertEquals(listOf<Any?>(source), values)
  }

  @Test
  fun `the extras of a file change with its document binding and sync state, not with other files'`() {
    val file = File("Watched.kt")
    val other = File("Other.kt")
    val signals = Channel<Unit>(Channel.UNLIMITED)
    runBlocking {
      withTimeout(10_000) {
        val job = launch { BackendVirtualFileExtrasSynchronizer(project).extrasChanges(file).collect { signals.send(it) } }
        signals.receive()
        project.messageBus.syncPublisher(FileDocumentBindingListener.TOPIC).fileDocumentBindingChanged(DocumentImpl(""), null, other)
        project.messageBus.syncPublisher(BackendDocumentHostListener.TOPIC).documentSyncStateChanged(file)
        signals.receive()
        delay(100)
        assertTrue(signals.isEmpty)
        job.cancel()
      }
    }
  }

  @Test
  fun `a client's account data and calls reach the host through the account model`() {
    val model = controller.protocol.jbaInfoModel
    model.performLogin.set { _, _ -> RdTask.fromResult(LoginResultModel(JbaUserModel("1", "login", "mail", "Name"), null)) }
    val host = BackendJbaInfoModelHost.getInstance(controller)
    val result = runBlocking { host.performLogin(JBAccountInfoService.LoginMode.BROWSER, null) }
    assertEquals("login", (result as JBAccountInfoService.LoginResult.LoginSuccessful).jbaUser().loginName())

    model.jbaAuthData.set(JbaAuthDataModel(JbaUserModel("1", "login", "mail", "Name"), "token"))
    assertEquals("token", host.idToken.value)
    assertEquals("Name", host.userData.value!!.presentableName())
  }

  @Test
  fun `forwarded ports are told apart by direction and by the side their port number is on`() {
    fun port(number: Int, counterpart: Int, configuration: PortConfiguration) =
      ForwardedPortImpl.create(number, emptySet(), configuration, PortPresentation()).apply { counterpartPortNumber = counterpart }
    val global = port(22, 5022, PortConfiguration.TcpForwarding())
    val direct = port(80, 5080, PerClientTcpForwardingConfigurationImpl(PerClientTcpForwardingAttributes(0)))
    val reversed = port(3000, 22, PerClientTcpReversedForwardingConfigurationImpl(PerClientTcpForwardingAttributes(0)))
    val ports = listOf(global, direct, reversed)
    with(ForwardedPortsFilter) {
      assertEquals(listOf(global, direct), ports.filterPortsByDirection(PortDirectionType.DIRECT))
      assertEquals(listOf(reversed), ports.filterPortsByDirection(PortDirectionType.REVERSED))
      assertEquals(listOf(global, reversed), ports.filterBackendForwardedPorts(22))
      assertEquals(listOf(reversed), ports.filterFrontendForwardedPorts(3000))
      assertEquals(listOf(direct), ports.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.DIRECT, 5080))
    }
  }
}
