/*
 * Drives a one-page wizard that lets the user edit installer arguments, then writes the resulting
 * command line into the package's package.ini. addPages must run before initPages, because
 * initPages puts the editor onto the page that addPages creates. saveData relies on initPages
 * having built installerArguments; otherwise it rethrows the error initPages stored. The
 * installation operation is both the source of package files, read through
 * DeploymentPackageAdapter, and the place where the rewritten package.ini is stored.
 */
package com.telteno.riws.wizard.psb;

import org.apache.commons.lang.ArrayUtils;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.io.ByteArray;
import com.telteno.riws.shaded.common.util.IniFile;
import com.telteno.riws.shaded.dapi.InstallerArguments;
import com.telteno.riws.shaded.dapi.InstallerArgumentsException;
import com.telteno.riws.shaded.deployment.configurator.settings.ConfigXmlSettings;
import com.telteno.riws.shaded.deployment.iconfigurator.InstallerArgumentsImpl;
import com.telteno.riws.wizard.DataSavingException;
import com.telteno.riws.wizard.WizardComponent;
import com.telteno.riws.wizard.WizardPagesSequencer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PSB installer configuration wizard.
 */
public final class PsbWizard extends WizardComponent {

  private InstallerConfiguratorPage    configuratorPage;
  private InstallerArguments             installerArguments;
  private Exception                      initPagesError;


  /*
   * constructors:
   */
  public PsbWizard() {
    super();
  } /* constructor PsbWizard */


  /*
   * overrides of 'WizardComponent':
   */
  @Override
  public void addPages() {
    this.configuratorPage      = new InstallerConfiguratorPage();

    final Map<String, WizardPage> pages = new HashMap<>(16);
    pages.put(InstallerConfiguratorPage.PAGE_NAME,  this.configuratorPage);
    // The same map goes to the dialog and to the sequencer, so both find the page by PAGE_NAME.
    this.wizardDialog.addPages(pages);
    final WizardPagesSequencer pagesSequencer;
    // The sequence is fixed and holds only the configurator page, with no navigation rules.
    pagesSequencer = new WizardPagesSequencer(pages) {
      @Override
      protected String[] createPagesSequence () {
        return new String[]{
              InstallerConfiguratorPage.PAGE_NAME,
        };
      } /* method createPagesSequence */
      @Override
      protected List getRules() {
        return Collections.emptyList();
      } /* method getRules */
    };
    this.wizardDialog.setPagesSequencer(pagesSequencer);
  } /* method addPages */

  @Override
  public void initPages() {
    try {
      final String packageIniData = "";
      // Settings are read from the package's setup/ entries through the adapter.
      this.installerArguments  = new InstallerArgumentsImpl(new ConfigXmlSettings(new DeploymentPackageAdapter(this.installationOperation)),
                                                            packageIniData);
      this.configuratorPage.setEditorComponent(this.installerArguments.getEditorComponent());
    } catch (final InstallerArgumentsException e) {
      // On failure the page is left without an editor and installerArguments may stay null, which
      // saveData then reports as a saving error.
      this.initPagesError = e;
      e.printStackTrace();
    } catch (final IOException e) {
      this.initPagesError = e;
      e.printStackTrace();
    }
  } /* method initPages */

  @Override
  public Collection saveData() throws DataSavingException {
    // When initPages fails, it leaves installerArguments null and keeps the cause in
    // initPagesError, which is rethrown here.
    if (this.installerArguments == null) {
      throw new DataSavingException(this.initPagesError.getMessage(), this.initPagesError,
                                    this.initPagesError.getLocalizedMessage());
    }
    try {
      String commandLine = this.installerArguments.composeCommandLine();
      /* Remove /ritool parameter! */
      commandLine  = commandLine.replaceAll("(?i)\\s*/ritool\\s*", " ");
      /* Compose run command line for 'package.ini': */
      final IniFile packageIni = this.readIniFileFromPackage("package.ini");
      // Key Program1 in section run is set to start setup\setup.exe with the composed arguments.
      packageIni.setString("run",
                           "Program1",
                           "setup\\setup.exe " + commandLine);
      // The updated ini is written back into the package under the same name it was read from.
      this.installationOperation.addFile("package.ini",
                                         this.serializeIniFile(packageIni));
    } catch (final InstallerArgumentsException e) {
      // Both failure kinds are wrapped in DataSavingException, carrying the message, the cause and
      // the localized message.
      throw new DataSavingException(e.getMessage(), e, e.getLocalizedMessage());
    } catch (final IOException e) {
      throw new DataSavingException(e.getMessage(), e, e.getLocalizedMessage());
    }
    // On success nothing further is reported, so an empty collection is returned.
    return Collections.emptyList();
  } /* method saveData */

  private IniFile readIniFileFromPackage(final String fileName) throws IOException {
    byte[] iniFileBytes = this.installationOperation.getFileBytes(fileName);
    // A null result from getFileBytes is treated as empty bytes, so saveData then builds
    // package.ini from an empty IniFile instead of failing.
    if (iniFileBytes == null) {
      iniFileBytes = ArrayUtils.EMPTY_BYTE_ARRAY;
    }
    return new  IniFile(new ByteArrayInputStream(iniFileBytes));
  } /* method readIniFileFromPackage */
  
  private byte[] serializeIniFile(final IniFile packageIni) {
    try {
      final ByteArray byteArray = new ByteArray();
      packageIni.writeTo(byteArray);
      // The ini is serialized into an in-memory buffer, and a copy of its bytes is returned.
      return byteArray.getBytesCopy();
    } catch (final IOException e) {
      // The write declares IOException; it is rethrown unchecked so callers need no handler.
      throw new RuntimeException(e);
    }
  } /* method serializeIniFile */

} /* class PsbWizard */
