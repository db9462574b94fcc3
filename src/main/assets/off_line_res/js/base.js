(function () { window.offlineBase = true; })();
