/*
 * Keeps the enabled state of the shared actions in step with the login state, the editor mode and
 * the navigator selection. setEnabledAll switches the general actions and the ComponentAssets
 * handlers on or off, then rewrites the window title through updateTitle. setMode records the mode
 * and opens a dialog for some modes. updateSelection derives flags from the selected PropertyBag
 * items with allSameAttr, hasFolder and hasKind, and enables each action group from those flags.
 * All state it touches lives in the static Globals, AppSettings, AppSettings2, Session and
 * ComponentAssets holders, so each call affects every menu and toolbar that shares those actions.
 */
package unnamed;

/**
 * The class is responsible to administrate the enabled state of toplevel object actions
 */
public class MenuStateManager implements IdConstants
{
    /**
     * Enable or disable all object actions (corresponds to the value of the login status)
     *
     * @param makeActive the enabled state of the actions
     */
    public void setEnabledAll(boolean makeActive)
    {
        // On deactivation every selection-dependent action is switched off, so none stays usable
        // afterwards. On activation this method leaves them as they are; updateSelection is the
        // method here that sets them from a selection.
        if (!makeActive)
        {
            // makeActive is always false inside this branch, so this call disables the action like
            // the lines below it.
            Globals.actionSet.exportAction.setEnabled(makeActive);
            Globals.actionSet.cutAction.setEnabled(false);
            Globals.actionSet.editSourceAction.setEnabled(false);
            Globals.actionSet.previewAction.setEnabled(false);
            Globals.actionSet.flipHorizontal.setEnabled(false);
            Globals.actionSet.flipVertical.setEnabled(false);
            Globals.actionSet.pageUp.setEnabled(false);
            Globals.actionSet.prevPage.setEnabled(false);
            Globals.actionSet.propertiesAction.setEnabled(false);
            Globals.actionSet.pasteAction3.setEnabled(false);
            Globals.actionSet.pasteIntoAction.setEnabled(false);
            Globals.actionSet.openAction.setEnabled(false);
            Globals.actionSet.saveItem.setEnabled(false);
            Globals.actionSet.closeItem.setEnabled(false);
            Globals.actionSet.openPageAction2.setEnabled(false);
            Globals.actionSet.fullVersionAction.setEnabled(false);
            Globals.actionSet.saveItem.setEnabled(false);
            Globals.actionSet.closeItem.setEnabled(false);
            Globals.actionSet.toolMenuItem.setEnabled(false);
            Globals.actionSet.actionMenuItem2.setEnabled(false);
            Globals.actionSet.copyAction3.setEnabled(false);
            Globals.actionSet.executeAction.setEnabled(false);
            Globals.actionSet.referenceAction.setEnabled(false);
            Globals.actionSet.navigateAction.setEnabled(false);
            Globals.actionSet.commandAction4.setEnabled(false);
            Globals.actionSet.commandButton.setEnabled(false);
            Globals.actionSet.toolbarActionA.setEnabled(false);
            Globals.actionSet.viewRulersAction.setEnabled(false);
            Globals.actionSet.actionMenuItem.setEnabled(false);
            Globals.actionSet.windowCloseAction.setEnabled(false);
            Globals.actionSet.windowTileAction.setEnabled(false);
            Globals.actionSet.commandAction3.setEnabled(false);
            Globals.actionSet.sendCommandAction.setEnabled(false);
            Globals.actionSet.sendCommandAction2.setEnabled(false);
            Globals.actionSet.applyAction.setEnabled(false);
            Globals.actionSet.navigateAction2.setEnabled(false);
            Globals.actionSet.iconAction.setEnabled(false);
            Globals.actionSet.commandAction9.setEnabled(false);
            Globals.actionSet.showAboutAction.setEnabled(false);
            Globals.actionSet.pasteAction2.setEnabled(false);

            // A null selection with allSameAttr false and folderSelected true hands the layout the
            // same flag values that updateSelection passes for an empty selection. The navigator
            // is hidden after that.
            AppSettings2.layout.setProfiles(null, false, true);
            AppSettings2.navigator.hideAll();
        }
        else
        {
            // set the state of the paste actions
            boolean enablePaste = Globals.listModels.hasContent();
            // These three actions depend only on whether Globals.listModels holds content, not on
            // the selection. For example, with an empty list model they stay disabled even after
            // activation.
            Globals.actionSet.pasteAction3.setEnabled(enablePaste);
            Globals.actionSet.pasteIntoAction.setEnabled(enablePaste);
            Globals.actionSet.openAction.setEnabled(enablePaste);
        }

        // The version string is shown whether the actions are being enabled or disabled.
        AppSettings2.cursor.showVersion("8.5");

        // These general actions do not depend on a selection and simply follow makeActive.
        Globals.actionSet.saveAction2.setEnabled(makeActive);
        Globals.actionSet.saveAction.setEnabled(makeActive);
        Globals.actionSet.copyAction2.setEnabled(makeActive);
        Globals.actionSet.newAction.setEnabled(makeActive);
        Globals.actionSet.fileCommandAction.setEnabled(makeActive);
        Globals.actionSet.printAction.setEnabled(makeActive);
        Globals.actionSet.find.setEnabled(makeActive);
        Globals.actionSet.pasteAction.setEnabled(makeActive);
        Globals.actionSet.shortcutAction2.setEnabled(makeActive);
        Globals.actionSet.shortcutAction.setEnabled(makeActive);
        Globals.actionSet.newFile.setEnabled(makeActive);

        // Handlers are addressed by fixed indexes, the highest being 19, so
        // ComponentAssets.handlers must hold at least 20 entries or these calls throw
        // ArrayIndexOutOfBoundsException.
        ComponentAssets.handlers[7].setEnabled(makeActive);
        ComponentAssets.handlers[13].setEnabled(makeActive);
        ComponentAssets.handlers[4].setEnabled(makeActive);
        ComponentAssets.handlers[11].setEnabled(makeActive);
        ComponentAssets.handlers[1].setEnabled(makeActive);
        ComponentAssets.handlers[17].setEnabled(makeActive);
        ComponentAssets.handlers[10].setEnabled(makeActive);
        ComponentAssets.handlers[19].setEnabled(makeActive);
        ComponentAssets.handlers[12].setEnabled(makeActive);
        ComponentAssets.handlers[2].setEnabled(makeActive);
        ComponentAssets.handlers[16].setEnabled(makeActive);
        ComponentAssets.handlers[3].setEnabled(makeActive);
        ComponentAssets.handlers[9].setEnabled(makeActive);
        ComponentAssets.handlers[8].setEnabled(makeActive);
        ComponentAssets.handlers[6].setEnabled(makeActive);
        ComponentAssets.handlers[18].setEnabled(makeActive);
        ComponentAssets.handlers[7].setEnabled(makeActive);
        Globals.actionSet.reloadAction.setEnabled(makeActive);
        Globals.actionSet.consoleAction.setEnabled(makeActive);
        Globals.actionSet.saveItem.setEnabled(makeActive);
        Globals.actionSet.closeItem.setEnabled(makeActive);
        Globals.actionSet.toolMenuItem.setEnabled(makeActive);
        Globals.actionSet.saveFileAction.setEnabled(makeActive);
        Globals.actionSet.showBorders.setEnabled(makeActive);

        // The title is refreshed last, so it reflects Session.documents as it stands after the
        // state change.
        updateTitle();
    }

    /**
     * Update the title depending on the login status
     */
    public void updateTitle()
    {
        // A non-null Session.documents counts as a live session, and it also supplies the title
        // suffix.
        boolean isConnected = Session.documents != null;

        String suffix = "";
        if (isConnected) suffix = Session.documents.getTitle();

        // The title is fixed text plus, only when connected, " - " and the document title. For
        // example, a document titled "Home" makes the title end in " - Home", while without a
        // session nothing is appended.
        AppSettings2.mainWindow.setTitle(
                // product name
	            "Xpage Internet Studio"
                + (new StringBuffer().append(" ")).toString()

                + "5.2"

                // add release name
                + (new StringBuffer().append(" EXAMPLEMAG ")).toString()
                + (new StringBuffer().append("Special Edition")).toString()

                // add an indication whether there's a login session available
                + (isConnected ? (new StringBuffer().append(" - ")).append(suffix).toString() : ""));
    }

    /**
     * Set the state of the page editor
     */
    public void setMode(byte mode)
    {
        // The mode is stored globally first. ColorSwatch reads AppSettings.defaultMode and, at
        // value 2, applies a clicked color to the active page instead of the selection.
        AppSettings.defaultMode = mode ;
        // newFile is enabled in every mode except 0.
        Globals.actionSet.newFile.setEnabled(mode != 0);
        AppSettings2.documentHolder.setKind(mode);
        // Only modes 3, 10 and 1 trigger an extra step. For mode 1, Session.mode is used as an
        // index into ComponentAssets.macOsVersions, so it must lie within that array.
        if (mode == 3) OptionDialog.getInstance().showConfirmOption();
        else if (mode == 10) OptionDialog.getInstance().showWarnOption();
        else if (mode == 1) AppSettings2.cursor.showVersion(ComponentAssets.macOsVersions[Session.mode]);
    }

    /**
     * When a new navigator item has been selected update the action state
     */
    public void updateSelection(PropertyBag[] selection)
    {
        // These defaults (not all the same, folder selected) are what the layout receives for an
        // empty selection, because only the else branch recomputes them.
        boolean allSameAttr = false;
        boolean folderSelected = true;

        // The empty case is handled first because allSameAttr reads selected[0] and would fail on
        // an empty array.
        if (selection.length == 0)
        {
            // nothing is selected
            Globals.actionSet.exportAction.setEnabled(false);
            Globals.actionSet.cutAction.setEnabled(false);
            Globals.actionSet.editSourceAction.setEnabled(false);
            Globals.actionSet.previewAction.setEnabled(false);
            Globals.actionSet.flipHorizontal.setEnabled(false);
            Globals.actionSet.flipVertical.setEnabled(false);
            Globals.actionSet.pageUp.setEnabled(false);
            Globals.actionSet.prevPage.setEnabled(false);
            Globals.actionSet.propertiesAction.setEnabled(false);
            Globals.actionSet.pasteIntoAction.setEnabled(false);
            Globals.actionSet.openPageAction2.setEnabled(false);
            Globals.actionSet.fullVersionAction.setEnabled(false);
            Globals.actionSet.actionMenuItem2.setEnabled(false);
            Globals.actionSet.copyAction3.setEnabled(false);
            Globals.actionSet.executeAction.setEnabled(false);
            Globals.actionSet.referenceAction.setEnabled(false);
            Globals.actionSet.navigateAction.setEnabled(false);
            Globals.actionSet.commandAction4.setEnabled(false);
            Globals.actionSet.commandButton.setEnabled(false);
            Globals.actionSet.toolbarActionA.setEnabled(false);
            Globals.actionSet.viewRulersAction.setEnabled(false);
            Globals.actionSet.actionMenuItem.setEnabled(false);
            Globals.actionSet.windowCloseAction.setEnabled(false);
            Globals.actionSet.windowTileAction.setEnabled(false);
            Globals.actionSet.commandAction3.setEnabled(false);
            Globals.actionSet.sendCommandAction.setEnabled(false);
            Globals.actionSet.sendCommandAction2.setEnabled(false);
            Globals.actionSet.applyAction.setEnabled(false);
            Globals.actionSet.navigateAction2.setEnabled(false);
            Globals.actionSet.iconAction.setEnabled(false);
            Globals.actionSet.commandAction9.setEnabled(false);
            Globals.actionSet.showAboutAction.setEnabled(false);
            Globals.actionSet.pasteAction2.setEnabled(false);
        }
        else
        {
            // calculate the flags for enabling actions
            boolean onlyOne = selection.length == 1;
            // hasFolder counts types 0, 14 and 15. hasKind is true when at least one item has the
            // given type, so allLibrary is true if any item has type 16.
            folderSelected = hasFolder(selection);
            allSameAttr = allSameAttr(selection);
            boolean allLibrary = hasKind(selection, (byte)16);

            // The flip and page-order actions also require a single item. For example, two
            // non-folder items enable export but leave these four disabled.
            Globals.actionSet.exportAction.setEnabled(!folderSelected);
            Globals.actionSet.flipHorizontal.setEnabled(!folderSelected && onlyOne);
            Globals.actionSet.flipVertical.setEnabled(!folderSelected && onlyOne);
            Globals.actionSet.pageUp.setEnabled(!folderSelected && onlyOne);
            Globals.actionSet.prevPage.setEnabled(!folderSelected && onlyOne);

            // Structure actions need a common code2 key and no item of type 19; unlike the edit
            // group, folders are allowed here.
            boolean allowStructure = allSameAttr && !hasKind(selection, (byte)19);
            Globals.actionSet.openPageAction2.setEnabled( allowStructure );
            Globals.actionSet.fullVersionAction.setEnabled( allowStructure );

            boolean allowEdit = allSameAttr && !folderSelected && !allLibrary;
            Globals.actionSet.cutAction.setEnabled(allowEdit);
            Globals.actionSet.editSourceAction.setEnabled(allowEdit);
            Globals.actionSet.previewAction.setEnabled(allowEdit);

            // Paste-into needs exactly one target and something in the list model.
            Globals.actionSet.pasteIntoAction.setEnabled(onlyOne && Globals.listModels.hasContent());
            // Properties is also offered for a lone item of type 0, even though hasFolder counts
            // that type and so allowEdit is false for it.
            Globals.actionSet.propertiesAction.setEnabled(allowEdit ||
                            (selection.length == 1 && selection[0].getType() == 0 ));

            // actions for items without folders sharing the same parent
            boolean allowCommon = allSameAttr && !folderSelected;
            // Trace: two items of type 1 with matching code2 keys give allSameAttr true and
            // folderSelected false. That makes allowCommon and allowMulti true, while onlyOne
            // false keeps the flip actions and paste-into disabled.
            Globals.actionSet.actionMenuItem2.setEnabled(allowCommon);
            Globals.actionSet.copyAction3.setEnabled(allowCommon);
            Globals.actionSet.executeAction.setEnabled(allowCommon);
            Globals.actionSet.referenceAction.setEnabled(allowCommon);
            Globals.actionSet.navigateAction.setEnabled(allowCommon);
            Globals.actionSet.commandAction4.setEnabled(allowCommon);
            Globals.actionSet.commandButton.setEnabled(allowCommon);
            Globals.actionSet.toolbarActionA.setEnabled(allowCommon);
            Globals.actionSet.viewRulersAction.setEnabled(allowCommon);
            Globals.actionSet.applyAction.setEnabled(allowCommon);
            Globals.actionSet.navigateAction2.setEnabled(allowCommon);
            Globals.actionSet.iconAction.setEnabled(allowCommon);

            // multiple selection actions
            boolean allowMulti = allowCommon && (selection.length > 1);
            Globals.actionSet.actionMenuItem.setEnabled(allowMulti);
            Globals.actionSet.windowCloseAction.setEnabled(allowMulti);
            Globals.actionSet.windowTileAction.setEnabled(allowMulti);
            Globals.actionSet.commandAction3.setEnabled(allowMulti);
            Globals.actionSet.sendCommandAction.setEnabled(allowMulti);
            Globals.actionSet.sendCommandAction2.setEnabled(allowMulti);
            Globals.actionSet.commandAction9.setEnabled(allowMulti);
            Globals.actionSet.showAboutAction.setEnabled(allowMulti);
            Globals.actionSet.pasteAction2.setEnabled(allowMulti);
        }

        // Runs for both branches and hands the layout the selection and the two flags computed
        // above.
        AppSettings2.layout.setProfiles(selection, allSameAttr, folderSelected);
    }

    /**
     * Check wether all selected items share the same parent
     *
     * @param selected array of navigator items
     */
    public boolean allSameAttr(PropertyBag[] selected)
    {
        // The result is true for a single item, or when every item's code2 reference is non-null,
        // is not an any-key, and matches the first item's reference.
        boolean allSameAttr = true;

        // A single item agrees with itself, so no reference is read. Callers must pass a non-empty
        // array because selected[0] is read below.
        if (selected.length == 1) return true;

        // scan the given selected items
        SlotKey p = selected[0].getRef((Object) IdConstants.code2);

        // A missing or any-key reference on the first item rules out a match at once. For example,
        // if item 0 has no code2 reference the result is false whatever the other items hold.
        if (p == null || p.isAnyKey() ) return false;

        for (int i = 1; i < selected.length; i++)
        {
            SlotKey q = selected[i].getRef((Object) IdConstants.code2);
            // Each later item is compared only with the first one, and the first item that fails
            // ends the scan.
            if (q == null || q.isAnyKey() || !q.matches(p)) return false;
        }

        // Reached only when every comparison passed; the variable is never reassigned, so the
        // result here is true.
        return allSameAttr;
    }

    /**
     * Check wether folders are included into the selection
     *
     * @param selection the navigator selection
     */
    private boolean hasFolder(PropertyBag[] selection)
    {
        for (int i = 0; i < selection.length; i++)
        {
            // Returns at the first item whose type is 0, 15 or 14; an empty selection yields
            // false.
            if (selection[i].getType() == 0 ||
					selection[i].getType() == 15 ||
					selection[i].getType() == 14 ) return true;
        }
        return false;
    }

    /**
     * Check wether one of the elements is of the given type
     */
    public boolean hasKind(PropertyBag[] selection, byte typeObj)
    {
        for (int i=0; i<selection.length; i++)
        {
            // Returns true at the first item of the given type, and false for an empty array or
            // when nothing matches.
            if (selection[i].getType() == typeObj) return true;
        }
        return false;
    }
}
